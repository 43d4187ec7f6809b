/*
 * Shows a centered two-button confirmation dialog whose title and button labels can be set after
 * construction. The constructor inflates and shows the dialog, then wires the views. Each click
 * runs the matching abstract callback, and then the dialog dismisses itself.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.mingjianguser.R;

public abstract class KaiGongDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialog_title;
    private TextView dialog_right_tv;
    private TextView dialog_left_tv;

    public KaiGongDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_kaigong);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        show();

        initView();

    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_title = findViewById(R.id.dialog_title);
    }

    public void setTitle(String text) {
        if (dialog_title != null) {
            dialog_title.setText(text);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
        }
        // dismiss sits after the switch, so the dialog closes after either button once its
        // callback returns.
        dismiss();
    }

    /**
     * Subclass hooks for the left and right buttons. Neither receives arguments, so any state they
     * need must live in the subclass.
     */
    protected abstract void onLeft();

    protected abstract void onRight();
}
