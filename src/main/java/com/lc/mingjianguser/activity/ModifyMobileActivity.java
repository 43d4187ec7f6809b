/*
 * Changes the account's mobile number in two steps: send a verification code to the typed number,
 * then submit the number together with that code. Both buttons read the number fresh from the
 * input. They require it to be non-empty and accepted by BaseApplication.isMobile before any
 * request goes out. A successful code request starts the button's countdown. A successful update
 * closes the screen. Each request's end handler shows the server's message as a toast.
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
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.conn.GetUpdateMobile;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

//修改手机号
public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.modify_mobile_et)
    private EditText modify_mobile_et;
    @BoundView(R.id.modify_mobile_code_et)
    private EditText modify_mobile_code_et;
    @BoundView(isClick = true,value = R.id.modify_mobile_getcode)
    private AppGetVerification modify_mobile_getcode;
    @BoundView(isClick = true,value = R.id.modify_mobile_sure)
    private TextView modify_mobile_sure;

    /**
     * Overwritten from the input on every tap, so it always matches the text field at that moment.
     */
    private String mobile = "";
    private String code = "";
    /**
     * Typed code, sent as-is with the update; it is not compared locally.
     */
    private String inputCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_mobile);
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.genghuanshoujihao));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            // An empty field and a bad format each show their own message and stop before any
            // request.
            case R.id.modify_mobile_getcode:
                mobile = modify_mobile_et.getText().toString().trim();
                if(mobile.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruxinshoujihao));
                    break;
                }
                if(!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    break;
                }
                // The shared request object is filled and executed again on each tap; type
                // "change" is passed with the number.
                getSendMsg.mobile = mobile;
                getSendMsg.type = "change";
                getSendMsg.execute();
                break;
            // Checks run in order: empty number, number format, empty code; the first one that
            // fails shows its message and nothing is sent.
            case R.id.modify_mobile_sure:
                mobile = modify_mobile_et.getText().toString().trim();
                inputCode = modify_mobile_code_et.getText().toString().trim();
                if(mobile.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    break;
                }
                if(!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    break;
                }
                if(inputCode.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    break;
                }
                // The user id from preferences names the account whose number is replaced.
                getUpdateMobile.id = BaseApplication.BasePreferences.readUID();
                getUpdateMobile.mobile = mobile;
                getUpdateMobile.code = inputCode;
                getUpdateMobile.execute();
                break;
        }
    }

    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown starts only on success, so a failed send leaves the button usable.
            modify_mobile_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the returned message after success or failure alike.
            UtilToast.show(toast);
        }
    });

    private GetUpdateMobile getUpdateMobile = new GetUpdateMobile(new AsyCallBack<GetUpdateMobile.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetUpdateMobile.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Closing here returns to the previous screen once the change is accepted.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
