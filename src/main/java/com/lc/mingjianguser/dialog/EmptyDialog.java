/*
 * Confirmation-style dialog pinned to the top of the screen, with a title, an optional content
 * line and two buttons whose actions subclasses supply through onLeft and onRight. The constructor
 * shows the window before initView looks up the views. The setters then change the texts or hide
 * the content. Either button runs its callback and then closes the dialog.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.mingjianguser.R;

public abstract class EmptyDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialog_left_tv, dialog_right_tv, dialog_title, dialog_empty_content;

    public EmptyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_empty);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        show();
        initView();
    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);

        dialog_title = findViewById(R.id.dialog_empty_title);
        dialog_empty_content = findViewById(R.id.dialog_empty_content);
    }

    /**
     * For String arguments this overload is chosen over Dialog.setTitle(CharSequence), so it
     * writes to the layout's title view rather than to the window title.
     */
    public void setTitle(String title) {
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setContent(String text) {
        if (dialog_empty_content != null) {
            dialog_empty_content.setText(text);
        }
    }

    public void setLeftText(String text) {
        if (dialog_left_tv != null) {
            dialog_left_tv.setText(text);
        }
    }

    public void setRightText(String text) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(text);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden content line takes no space and the buttons
     * move up.
     */
    public void setContentVisibility(boolean isShow) {
        if (dialog_empty_content != null) {
            if (isShow) {
                dialog_empty_content.setVisibility(View.VISIBLE);
            } else {
                dialog_empty_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the two buttons are registered, so each click runs exactly one callback before the
     * shared dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
        }
        dismiss();
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
