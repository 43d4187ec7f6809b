/*
 * Invoice-detail form shown as a full-width bottom sheet. The caller fills the read-only company,
 * number and tel labels and may prefill the five editable fields, and the subclass receives the
 * edited values through SureButton. Tapping confirm trims the inputs and checks them in a fixed
 * order, showing a toast for the first failure and leaving the form open. Only when every check
 * passes does it call SureButton and then dismiss. Cancel dismisses without reading the fields.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.fenrilio.helper.util.UtilToast;

public abstract class FaPiaoDialog extends BaseDialog1 implements View.OnClickListener {

    private LinearLayout dialog_fapiao_cancel;
    private TextView dialog_fapiao_sure, dialog_company, dialog_num, dialog_tel;
    private EditText dialog_address, dialog_phone, dialog_hang, dialog_account_piao, dialog_email;

    public FaPiaoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_fapiao);
        // Outside taps are ignored so a stray touch does not discard typed input, while the back
        // key can still cancel the form.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        show();
        dialog_fapiao_cancel = findViewById(R.id.dialog_fapiao_cancel);
        dialog_fapiao_sure = findViewById(R.id.dialog_fapiao_sure);
        dialog_fapiao_cancel.setOnClickListener(this);
        dialog_fapiao_sure.setOnClickListener(this);
        dialog_company = findViewById(R.id.dialog_company);
        dialog_num = findViewById(R.id.dialog_num);
        dialog_tel = findViewById(R.id.dialog_tel);
        dialog_address = findViewById(R.id.dialog_address);
        dialog_phone = findViewById(R.id.dialog_phone);
        dialog_hang = findViewById(R.id.dialog_hang);
        dialog_account_piao = findViewById(R.id.dialog_account_piao);
        dialog_email = findViewById(R.id.dialog_email);
    }

    public void setCompanyText(String string) {
        if (dialog_company != null) {
            dialog_company.setText(string);
        }
    }

    public void setNumText(String string) {
        if (dialog_num != null) {
            dialog_num.setText(string);
        }
    }

    public void setTelText(String string) {
        if (dialog_tel != null) {
            dialog_tel.setText(string);
        }
    }

    /**
     * Each editable-field setter moves the cursor to the end of the new text with setSelection, so
     * further typing appends. The argument's length is read, so it must be non-null.
     */
    public void setAddressText(String string) {
        if (dialog_address != null) {
            dialog_address.setText(string);
            dialog_address.setSelection(string.length());
        }
    }

    public void setPhoneText(String string) {
        if (dialog_phone != null) {
            dialog_phone.setText(string);
            dialog_phone.setSelection(string.length());
        }
    }

    public void setHangText(String string) {
        if (dialog_hang != null) {
            dialog_hang.setText(string);
            dialog_hang.setSelection(string.length());
        }
    }

    public void setAccountText(String string) {
        if (dialog_account_piao != null) {
            dialog_account_piao.setText(string);
            dialog_account_piao.setSelection(string.length());
        }
    }

    public void setEmailText(String string) {
        if (dialog_email != null) {
            dialog_email.setText(string);
            dialog_email.setSelection(string.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_fapiao_cancel:
                dismiss();
                break;
            case R.id.dialog_fapiao_sure:
                // trim() makes whitespace-only input count as empty. For example, an address of
                // three spaces becomes "" and triggers the address toast.
                String address = dialog_address.getText().toString().trim();
                String phone = dialog_phone.getText().toString().trim();
                String hang = dialog_hang.getText().toString().trim();
                String account = dialog_account_piao.getText().toString().trim();
                String email = dialog_email.getText().toString().trim();
                if (address.equals("")) {
                    UtilToast.show("请输入地址");
                } else if (phone.equals("")) {
                    UtilToast.show("请输入电话");
                } else if (!BaseApplication.isMobile(phone)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if (hang.equals("")) {
                    UtilToast.show("请输入开户行");
                } else if (account.equals("")) {
                    UtilToast.show("请输入账号");
                } else if (email.equals("")) {
                    UtilToast.show("请输入邮箱");
                } else {
                    // SureButton runs before dismiss, so the subclass sees the dialog still open,
                    // and every value it gets is trimmed and non-empty.
                    SureButton(address, phone, hang, account, email);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Receives the five trimmed field values in the same order in which the checks ran.
     */
    protected abstract void SureButton(String address, String phone, String hang, String account, String email);

}
