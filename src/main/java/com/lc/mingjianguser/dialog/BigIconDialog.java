/*
 * Shows a centered, full-width dialog holding one SimpleDraweeView image, whose URI the caller
 * supplies through setImg after construction. The constructor inflates, sizes and shows the
 * window, then looks up the views. A tap on the surrounding layout closes the dialog.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;

public class BigIconDialog extends BaseDialog1 implements View.OnClickListener {
    private SimpleDraweeView dialog_img;
    private RelativeLayout dialog_rl;

    public BigIconDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_big_icon);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The dialog is already visible when the constructor returns, so callers need not call
        // show() themselves.
        show();
        initView();

    }

    private void initView() {
        dialog_img = findViewById(R.id.dialog_img);
        dialog_rl = findViewById(R.id.dialog_rl);
        dialog_rl.setOnClickListener(this);
    }

    /**
     * This has an effect only when the layout provides dialog_img, and the URI string goes
     * straight to the Fresco view.
     */
    public void setImg(String url) {
        if (dialog_img != null) {
            dialog_img.setImageURI(url);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_rl:
                dismiss();
                break;
        }
        dismiss();
    }
}
