/*
 * Changes the signed-in user's password. Input must pass a fixed chain of local checks before one
 * GetUpdatePassword request is sent with the user id from preferences. Success closes the screen,
 * and the request's end handler shows the server's message.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetUpdatePassword;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

//修改密码
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.modify_pwd_old_et)
    private EditText modify_pwd_old_et;
    @BoundView(R.id.modify_pwd_new_et)
    private EditText modify_pwd_new_et;
    @BoundView(R.id.modify_pwd_r_new_et)
    private EditText modify_pwd_r_new_et;
    @BoundView(isClick = true,value = R.id.modify_pwd_sure)
    private TextView modify_pwd_sure;

    /**
     * Refilled from the inputs on each tap of the confirm button.
     */
    private String old_pwd = "";
    private String new_pwd = "";
    private String new_rpwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private void initView(){
        title_bar_text.setText(getResources().getString(R.string.xiugaimima));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            case R.id.modify_pwd_sure:
                // Each input is trimmed, so spaces at the ends never reach the server.
                old_pwd = modify_pwd_old_et.getText().toString().trim();
                new_pwd = modify_pwd_new_et.getText().toString().trim();
                new_rpwd = modify_pwd_r_new_et.getText().toString().trim();
                // Order: old empty, new empty, isPwd rejects new, confirmation empty, mismatch;
                // e.g. new "abc123" and confirm "abc124" clear the first four if isPwd accepts and
                // stop at the mismatch.
                if(old_pwd.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruyuanmima));
                    break;
                }
                if(new_pwd.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruxinmima));
                    break;
                }
                if(!BaseApplication.isPwd(new_pwd)){
                    UtilToast.show(getResources().getString(R.string.qingshuruliudaoershixin));
                    break;
                }
                if(new_rpwd.equals("")){
                    UtilToast.show(getResources().getString(R.string.querenxinmima));
                    break;
                }
                // The comparison is case-sensitive and done after trimming.
                if(!new_pwd.equals(new_rpwd)){
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                    break;
                }
                getUpdatePassword.id = BaseApplication.BasePreferences.readUID();
                getUpdatePassword.oldpassword = old_pwd;
                getUpdatePassword.password = new_pwd;
                // The confirmation is sent as well, even though it already equals the new password
                // here.
                getUpdatePassword.repassword = new_rpwd;
                getUpdatePassword.execute();
                break;
        }
    }

    private GetUpdatePassword getUpdatePassword = new GetUpdatePassword(new AsyCallBack<GetUpdatePassword.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetUpdatePassword.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Finishing only on success keeps the typed values on screen after a rejection.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the returned message whether or not the change succeeded.
            UtilToast.show(toast);
        }
    });
}
