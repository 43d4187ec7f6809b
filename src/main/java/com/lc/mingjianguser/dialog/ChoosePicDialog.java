/*
 * Bottom sheet offering two choices and a cancel button, left abstract so each subclass decides
 * what the top and bottom rows do through TopButton and BottomButton. The constructor inflates the
 * layout, stretches it to full width at the bottom edge and shows it. Only then does it wire the
 * click listeners. setTopText and setBottomText relabel the rows afterwards.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;

public abstract class ChoosePicDialog extends BaseDialog1 implements View.OnClickListener {

    private LinearLayout dialog_top_layout;
    private LinearLayout dialog_bottom_layout;
    private TextView btn_cancel, dialog_top_tv, dialog_bottom_tv;


    public ChoosePicDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_choose_pic);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        show();
        dialog_top_layout = findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout = findViewById(R.id.dialog_bottom_layout);
        dialog_top_tv = findViewById(R.id.dialog_top_tv);
        dialog_bottom_tv = findViewById(R.id.dialog_bottom_tv);
        btn_cancel = findViewById(R.id.btn_cancel);
        dialog_top_layout.setOnClickListener(this);
        dialog_bottom_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public void setTopText(String text) {
        if (dialog_top_tv != null) {
            dialog_top_tv.setText(text);
        }
    }

    public void setBottomText(String text) {
        if (dialog_bottom_tv != null) {
            dialog_bottom_tv.setText(text);
        }
    }


    /**
     * Every tap on one of the three registered views ends in the dismiss below. The abstract
     * callbacks therefore run while the dialog is still showing, and they need not close it
     * themselves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.dialog_bottom_layout:
                BottomButton();
                break;
            case R.id.dialog_top_layout:
                TopButton();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Called for the lower row, and the dialog is dismissed right after it returns, so the
     * subclass must not rely on the dialog staying open.
     */
    protected abstract void BottomButton();

    protected abstract void TopButton();
}
