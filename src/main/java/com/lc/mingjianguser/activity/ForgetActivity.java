/*
 * Password-reset screen: the user enters a phone number, asks for a verification code, then enters
 * the code and a new password twice. The "get code" button validates the number and fires the
 * GetSendMsg request, whose success starts the button's countdown. The confirm button re-reads
 * every field, checks them in a fixed order and, only if all pass, fires the GetForget request,
 * whose success closes the screen. Both requests show the server's toast when they end.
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
import com.lc.mingjianguser.conn.GetForget;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

/**
 * 类描述：忘记密码
 */

public class ForgetActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.forget_mobile_et)
    private EditText forget_mobile_et;

    @BoundView(R.id.forget_pwd_et)
    private EditText forget_pwd_et;

    @BoundView(R.id.forget_rpwd_et)
    private EditText forget_rpwd_et;

    @BoundView(R.id.forget_code_et)
    private EditText forget_code_et;

    /**
     * Clicks on this view and on the other views bound with isClick reach onClick below, which
     * switches on the view id.
     */
    @BoundView(value = R.id.forget_getcode, isClick = true)
    private AppGetVerification forget_getcode;

    @BoundView(value = R.id.forget_sure, isClick = true)
    private TextView register_sure;

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;


    /**
     * These fields hold the last trimmed input and are overwritten from the EditTexts on each
     * click, so stale values are never sent.
     */
    private String mobile = "";
    private String pwd = "";
    private String rpwd = "";
    private String code = "";
    private String inputCode = "";


    /**
     * Sends the verification SMS; the countdown starts only on success, so after a failed send the
     * user can tap again at once.
     */
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            forget_getcode.startCountDown();


        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Submits the reset; on success the screen finishes and the user returns to where they came
     * from.
     */
    private GetForget getForget = new GetForget(new AsyCallBack<GetForget.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetForget.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The toast is shown in onEnd rather than onSuccess, so the server message appears for
            // both success and failure.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initView();
    }

    private void initView() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forget_getcode:  //验证码

                // Trimming means a number typed as only spaces counts as empty and gets the "enter
                // your phone" prompt.
                mobile = forget_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else {

                    getSendMsg.mobile = mobile;
                    // The request type is fixed to the literal "fog" for this screen, set together
                    // with the number before execute.
                    getSendMsg.type = "fog";
                    getSendMsg.execute();
                }
                break;

            case R.id.forget_sure:      //确定
                mobile = forget_mobile_et.getText().toString().trim();
                pwd = forget_pwd_et.getText().toString().trim();
                rpwd = forget_rpwd_et.getText().toString().trim();
                inputCode = forget_code_et.getText().toString().trim();

                // The first failing check shows its message and stops the chain, e.g. a valid
                // number with an empty code and an empty password shows only the "enter code"
                // prompt.
                if (mobile.equals(""))
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                else if (!BaseApplication.isMobile(mobile))
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                else if (inputCode.equals(""))
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                else if (pwd.equals(""))
                    UtilToast.show(getResources().getString(R.string.qingshuruxinmima));
                else if (!BaseApplication.isPwd(pwd))
                    UtilToast.show(getResources().getString(R.string.qingshuruliudaoershixin));
                else if (rpwd.equals(""))
                    UtilToast.show(getResources().getString(R.string.querenxinmima));
                else if (!rpwd.equals(pwd))
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                else {

                    // At this point password and repassword are already equal, yet both are sent.
                    getForget.mobile = mobile;
                    getForget.code = inputCode;
                    getForget.password = pwd;
                    getForget.repassword = rpwd;
                    getForget.execute();

                }
                break;

            case R.id.left_layout:  //返回

                finish();
                break;

        }
    }



}
