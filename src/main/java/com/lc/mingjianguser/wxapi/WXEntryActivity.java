package com.lc.mingjianguser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.conn.WxAccessTokenGet;
import com.lc.mingjianguser.conn.WxUserInfoGet;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this back after a sign-in request (LoginActivity.wxLogin). An accepted sign-in's
 * code is turned into the token, openid and profile at WeChat's sign-in server, and LoginActivity
 * receives them as Event LOGIN_SUCCESS with a WXLoginBean.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Placeholder secret paired with BaseApplication.APP_ID.
     */
    private static final String APP_SECRET = "00000000000000000000000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!BaseApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * Second step: the profile. The signed-in user goes to LoginActivity with it.
     */
    private final WxUserInfoGet wxUserInfoGet = new WxUserInfoGet(new AsyCallBack<WXLoginBean>() {
        @Override
        public void onSuccess(String toast, int type, WXLoginBean bean) throws Exception {
            bean.setToken(wxUserInfoGet.access_token);
            EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.LOGIN_SUCCESS, bean));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("微信登录失败");
        }
    });

    /**
     * First step: the sign-in code for the access token and openid.
     */
    private final WxAccessTokenGet wxAccessTokenGet = new WxAccessTokenGet(new AsyCallBack<WxAccessTokenGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxAccessTokenGet.Info info) throws Exception {
            wxUserInfoGet.access_token = info.access_token;
            wxUserInfoGet.openid = info.openid;
            wxUserInfoGet.execute(false);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("微信登录失败");
        }
    });

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled sign-in ends here with nothing sent.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxAccessTokenGet.appid = BaseApplication.APP_ID;
            wxAccessTokenGet.secret = APP_SECRET;
            wxAccessTokenGet.code = ((SendAuth.Resp) resp).code;
            wxAccessTokenGet.execute(false);
        }
        finish();
    }
}
