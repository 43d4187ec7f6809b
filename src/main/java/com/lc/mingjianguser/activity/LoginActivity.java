/*
 * Signs the user in by mobile number with either an SMS code or a password, or through WeChat
 * authorization. The type field, switched by the two mode tabs, decides which input is shown and
 * which one login_sure insists on, and goLogin then copies mobile, type, code and password into
 * the one shared GetLogin request. The get-code button fills GetSendMsg and starts its countdown
 * only after the send succeeds. WeChat login leaves through wxLogin and comes back as an EventBus
 * event, which is why the activity registers in onCreate and unregisters in onDestroy. wxobtain
 * then exchanges the token and openid for a user id, or opens a phone-binding screen.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetLogin;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.conn.WxObtainPost;
import com.lc.mingjianguser.dialog.MProgressDialog;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.wxapi.WXLoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.login_mobile_et)
    private EditText login_mobile_et;
    @BoundView(R.id.login_code_ll)
    private LinearLayout login_code_ll;
    @BoundView(R.id.login_code_et)
    private EditText login_code_et;
    /**
     * Clicking it sends an SMS code request; its countdown is started only from
     * getSendMsg.onSuccess, so a send that does not succeed leaves the countdown unstarted.
     */
    @BoundView(value = R.id.login_getcode, isClick = true)
    private AppGetVerification login_getcode;
    @BoundView(R.id.login_pwd_et)
    private EditText login_pwd_et;
    @BoundView(isClick = true, value = R.id.login_code_sure)
    private TextView login_code_sure;
    @BoundView(isClick = true, value = R.id.login_pwd_sure)
    private TextView login_pwd_sure;
    @BoundView(isClick = true, value = R.id.login_wechat)
    private ImageView login_wechat;
    @BoundView(isClick = true, value = R.id.login_register)
    private TextView login_register;
    @BoundView(isClick = true, value = R.id.login_forget)
    private TextView login_forget;
    @BoundView(isClick = true, value = R.id.login_sure)
    private TextView login_sure;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;

    /**
     * Sent as-is as GetLogin.type by goLogin, and read by the login_sure case to decide which
     * input must be non-empty.
     */
    private String type = "1"; //登录方式     1:验证码   2:密码

    /**
     * Overwritten from the input box on every get-code and login click, so it always holds the
     * trimmed number of the latest click.
     */
    private String mobile = "";
    private String pwd = "";
    private String code = "";
    /**
     * inputCode holds the verification code typed by the user and is sent as GetLogin.code.
     */
    private String inputCode = "";

    /**
     * One request object reused for every attempt; goLogin overwrites all four of its inputs
     * before each execute, so no value from an earlier attempt is sent again.
     */
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetLogin.Info info) throws Exception {
            super.onSuccess(toast, what, info);

            // Only the user id is stored on this path; unlike the WeChat path in wxobtain, nothing
            // is passed to saveRen here.
            BaseApplication.BasePreferences.saveUID(info.id);

            startVerifyActivity(MainActivity.class);
            // Finishing removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Every server message for this request is shown from onEnd; onSuccess itself shows
            // none.
            UtilToast.show(toast);
        }
    });

    // 获取验证码
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, what, info);

            // The countdown starts only after the server accepted the send, never on the click
            // itself.
            login_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_getcode:

                // The number is read again here, separately from the login_sure case, so a code
                // can be requested before any other field is filled.
                mobile = login_mobile_et.getText().toString().trim();

                // Empty is tested before format so each case shows its own toast; an empty string
                // never reaches isMobile.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }

                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }

                getSendMsg.mobile = mobile;
                // getSendMsg.type is fixed to "log" on this screen, whereas GetLogin.type carries
                // the chosen mode.
                getSendMsg.type = "log";
                getSendMsg.execute();

                break;
            case R.id.login_code_sure:

                // Code mode shows the code row, hides the password box and the forget link, and
                // sets the register label to its code-mode text; the password case below does the
                // reverse with type "2".
                type = "1";
                login_code_sure.setTextColor(getResources().getColor(R.color.white));
                login_pwd_sure.setTextColor(getResources().getColor(R.color.alpha70_white));

                login_pwd_et.setVisibility(View.GONE);
                login_code_ll.setVisibility(View.VISIBLE);
                login_register.setText(getResources().getString(R.string.xinyonghuzhuce));
                login_forget.setVisibility(View.GONE);

                break;
            case R.id.login_pwd_sure:

                type = "2";
                login_code_sure.setTextColor(getResources().getColor(R.color.alpha70_white));
                login_pwd_sure.setTextColor(getResources().getColor(R.color.white));

                login_pwd_et.setVisibility(View.VISIBLE);
                login_code_ll.setVisibility(View.GONE);
                login_register.setText(getResources().getString(R.string.zhuce));
                login_forget.setVisibility(View.VISIBLE);

                break;
            case R.id.login_wechat:
                // Only starts the authorization; the result comes back through onEventMainThread.
                wxLogin();
                break;
            case R.id.login_register:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.login_forget:
                startVerifyActivity(ForgetActivity.class);
                break;
            case R.id.login_sure:

                // Both pwd and inputCode are read and sent whatever the mode. Only the field that
                // matches type must be non-empty.
                mobile = login_mobile_et.getText().toString().trim();
                pwd = login_pwd_et.getText().toString().trim();
                inputCode = login_code_et.getText().toString().trim();


                // These mobile checks are the same as in the get-code case, so both paths reject
                // the same input with the same toasts.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }

                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }

                // Only the field of the current mode is required; with type "2" and an empty code
                // box, the empty code still passes and is sent as GetLogin.code.
                if (type.equals("1")) {
                    if (inputCode.equals("")) {
                        UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                        return;
                    }
                    goLogin();
                } else {
                    if (pwd.equals("")) {
                        UtilToast.show(getResources().getString(R.string.qingshurunindemima));
                        return;
                    }
                    goLogin();
                }

                break;
            case R.id.left_layout:
                finish();
                break;
        }
    }

    //微信登陆
    public void wxLogin() {
        // Returns before building a request when the WeChat client is missing, so sendReq is
        // reached only with it installed.
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        // The authorization request carries the scope and state strings; onEventMainThread is the
        // only method here that reacts to a WeChat login result.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        BaseApplication.mWxApi.sendReq(req);
    }

    /**
     * Runs on the main thread because it shows toasts and starts a request with a dialog. Only
     * code LOGIN_SUCCESS is handled, and its data must be a WXLoginBean or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getCode() == EventbusCaseCode.EventCode.LOGIN_SUCCESS) {
            WXLoginBean wxLoginBean = (WXLoginBean) event.getData();
            Log.e("aaaaaaaaaa", wxLoginBean.getOpenId());
            UtilToast.show("微信登录中");
            wxobtain(wxLoginBean);
        }
    }

    /**
     * Created on the first WeChat exchange and reused afterwards; wxobtain shows it and the
     * request's onEnd dismisses it.
     */
    MProgressDialog progressDialog;

    /**
     * 微信 登录成功 获取用户数据 信息保存
     */
    private void wxobtain(WXLoginBean bean) {
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(LoginActivity.this);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        // A new request object is built on each call; bean is captured by the callback because the
        // binding screen needs it.
        WxObtainPost mWxObtainPost = new WxObtainPost(new AsyCallBack<WxObtainPost.Info>() {

            @Override
            public void onSuccess(String toast, int what, Object o, WxObtainPost.Info info) throws Exception {
                super.onSuccess(toast, what, o, info);
                // Three outcomes by info.code: 401 opens BindMobileActivity with the whole bean
                // and its openid as extras and keeps this screen open; 200 stores id and certi and
                // moves to MainActivity; any other code only shows the toast.
                if (info.code == 401) {
                    startVerifyActivity(BindMobileActivity.class, new Intent().putExtra("bean", bean).putExtra("openid", bean.getOpenId()));
                } else if (info.code == 200) {
                    BaseApplication.BasePreferences.saveUID(info.id);
                    // Storing certi through saveRen matters later: MainActivity.onTabClicked reads
                    // readRen to decide whether the release tab may open.
                    BaseApplication.BasePreferences.saveRen(info.certi);
                    startVerifyActivity(MainActivity.class);
                    UtilToast.show(toast);
                    finish();
                } else {
                    UtilToast.show(toast);
                }
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                super.onFail(toast, what);
                UtilToast.show(toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);
                // Dismissed in onEnd rather than in onSuccess or onFail, so the dialog is closed
                // on either outcome.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        // Both the token and the openid come from the same bean delivered by the LOGIN_SUCCESS
        // event.
        mWxObtainPost.token = bean.getToken();
        mWxObtainPost.openid = bean.getOpenId();
        mWxObtainPost.execute();
    }

    /**
     * Called only after the login_sure checks pass; both code and password are always sent, and
     * type tells which of them was validated.
     */
    private void goLogin() {

        getLogin.mobile = mobile;
        getLogin.type = type;
        getLogin.code = inputCode;
        getLogin.password = pwd;
        getLogin.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default bus would keep a
        // reference to this finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

    }

    private void isMoile() {

    }
}
