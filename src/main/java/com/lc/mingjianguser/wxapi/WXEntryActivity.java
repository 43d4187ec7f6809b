package com.lc.mingjianguser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrilio.helper.util.UtilToast;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled sign-in ends here with nothing sent.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    signIn(code);
                }
            }).start();
        }
        finish();
    }

    private static void signIn(String code) {
        try {
            JSONObject token = get("http://api.weixin.qq.com/sns/oauth2/access_token?appid=" + BaseApplication.APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + URLEncoder.encode(code, "UTF-8")
                    + "&grant_type=authorization_code");
            String accessToken = token.getString("access_token");
            String openId = token.getString("openid");
            JSONObject user = get("http://api.weixin.qq.com/sns/userinfo?access_token="
                    + URLEncoder.encode(accessToken, "UTF-8") + "&openid=" + URLEncoder.encode(openId, "UTF-8"));
            WXLoginBean bean = new WXLoginBean();
            bean.setOpenId(openId);
            bean.setToken(accessToken);
            bean.setNickname(user.optString("nickname"));
            bean.setHeadimgurl(user.optString("headimgurl"));
            bean.setSex(user.optInt("sex"));
            EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.LOGIN_SUCCESS, bean));
        } catch (Exception e) {
            // No answer, or an error answer without a token or openid.
            UtilToast.show("微信登录失败");
        }
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
