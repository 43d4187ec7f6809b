/*
 * Phone-binding step of a login that arrives with an openid and a WXLoginBean profile in the
 * intent. The code button checks the number and sends GetSendMsg with type "bind", and on success
 * it starts the button's countdown. The confirm button checks the number and the entered code,
 * then sends GetBindMobile with the openid and the profile's avatar URL, sex and nickname. On
 * success the returned id and certi are saved, MainActivity is opened, and LoginActivity and this
 * screen are finished.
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
import com.lc.mingjianguser.conn.GetBindMobile;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.wxapi.WXLoginBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.bind_mobile_sure, isClick = true)
    private TextView bind_mobile_sure;
    @BoundView(R.id.bind_mobile_et)
    private EditText bind_mobile_et;
    @BoundView(R.id.bind_mobile_code_et)
    private EditText bind_mobile_code_et;
    @BoundView(isClick = true, value = R.id.bind_mobile_getcode)
    private AppGetVerification bind_mobile_getcode;

    /**
     * Holds the last number read from the field. Both buttons refresh it on each click.
     */
    private String mobile = "";
    private String code = "";
    /**
     * The code typed by the user. It is not compared locally; it is only sent with the bind
     * request for the server to check.
     */
    private String inputCode = "";
    private String openid;
    private WXLoginBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // The openid and profile are read once here and used only when the bind request is filled.
        openid = getIntent().getStringExtra("openid");
        bean = (WXLoginBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.bangdingshoujihao));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.bind_mobile_getcode:
                // Re-read on each click, so the number that is validated and bound is whatever the
                // field holds at confirm time, even if it changed after the code was sent.
                mobile = bind_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else {
                    getSendMsg.mobile = mobile;
                    getSendMsg.type = "bind";
                    getSendMsg.execute();
                }
                break;
            case R.id.bind_mobile_sure:
                mobile = bind_mobile_et.getText().toString().trim();
                inputCode = bind_mobile_code_et.getText().toString().trim();
                // Checks run in this order: empty number, number format, empty code. The first
                // failure is shown and no request is sent.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else if (inputCode.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                } else {
                    getBindMobile.mobile = mobile;
                    getBindMobile.code = inputCode;
                    getBindMobile.openid = openid;
                    getBindMobile.headurl = bean.getHeadimgurl();
                    // The profile's sex is turned into a string by concatenation, so 1 is sent as
                    // "1".
                    getBindMobile.sex = bean.getSex() + "";
                    getBindMobile.username = bean.getNickname();
                    getBindMobile.execute();
                }
                break;
        }
    }

    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown starts only after the send succeeds, so a failed send leaves the
            // button ready to tap again.
            bind_mobile_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetBindMobile getBindMobile = new GetBindMobile(new AsyCallBack<GetBindMobile.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBindMobile.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The id and certi are stored before MainActivity starts, so the next screen can read
            // them from preferences.
            BaseApplication.BasePreferences.saveUID(info.id);
            BaseApplication.BasePreferences.saveRen(info.certi);
            startVerifyActivity(MainActivity.class);
            // Finishes the open LoginActivity through the application instance, then this screen,
            // so MainActivity is the one left running.
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the message text passed to onEnd, for the bind request just as for the code
            // request.
            UtilToast.show(toast);
        }
    });
}
