/*
 * Shows a top-anchored dialog for editing a nickname, prefilled with the value passed in. On
 * confirm, the trimmed text goes to the abstract onRight when it is not empty; otherwise a prompt
 * toast is shown.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.fenrilio.helper.util.UtilToast;

public abstract class NickNameDialog extends BaseDialog1 implements View.OnClickListener {

    private EditText dialog_name;
    private TextView dialog_name_sure;
    private String name;

    public NickNameDialog(Context context, String name) {
        super(context);
        this.name = name;
        setContentView(R.layout.dialog_nickname);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.TOP;
        window.setAttributes(wl);
        show();

        initView();
    }

    private void initView() {
        dialog_name_sure = findViewById(R.id.dialog_name_sure);
        dialog_name_sure.setOnClickListener(this);
        dialog_name = findViewById(R.id.dialog_name);
        // Prefills only a non-empty value and puts the cursor after it, so typing appends.
        if (!"".equals(name)) {
            dialog_name.setText(name);
            dialog_name.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_name_sure:
                // This local shadows the name field, so onRight gets the edited text, not the
                // constructor value.
                String name = dialog_name.getText().toString().trim();
                if (!name.equals("")) {
                    onRight(name);
                } else {
                    UtilToast.show("请输入昵称");
                }
                break;
            default:
                break;
        }
        // dismiss runs after the switch, so the dialog also closes when the input was empty and
        // only the toast was shown.
        dismiss();
    }

    protected abstract void onRight(String name);
}
