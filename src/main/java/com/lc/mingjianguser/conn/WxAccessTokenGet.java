package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

/**
 * WeChat's sign-in server: turns a sign-in code into the access token and openid.
 */
@HttpServer("http://api.weixin.qq.com/sns/")
@HttpInlet("oauth2/access_token")
public class WxAccessTokenGet extends AsyGet<WxAccessTokenGet.Info> {
    public String appid;
    public String secret;
    public String code;
    public String grant_type = "authorization_code";

    public WxAccessTokenGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("errmsg");
        // An error answer carries errcode and errmsg instead of the token and openid.
        if (t.has("access_token") && t.has("openid")) {
            Info info = new Info();
            info.access_token = t.getString("access_token");
            info.openid = t.getString("openid");
            return info;
        }
        return null;
    }

    public static class Info {
        public String access_token;
        public String openid;
    }
}
