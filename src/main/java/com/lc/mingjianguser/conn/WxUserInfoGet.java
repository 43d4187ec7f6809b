/*
 * Sends the access_token and openid fields set by the caller and turns the answer into a
 * WXLoginBean, or into null when the answer lacks an openid.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;
import com.lc.mingjianguser.wxapi.WXLoginBean;

import org.json.JSONObject;

/**
 * WeChat's sign-in server: the profile of a signed-in user.
 */
@HttpServer("http://api.weixin.qq.com/sns/")
@HttpInlet("userinfo")
public class WxUserInfoGet extends AsyGet<WXLoginBean> {
    public String access_token;
    public String openid;

    public WxUserInfoGet(AsyCallBack<WXLoginBean> back) {
        super(back);
    }

    @Override
    protected WXLoginBean parser(JSONObject t) throws Exception {
        // errmsg, or empty text when the answer has none.
        TOAST = t.optString("errmsg");
        if (t.has("openid")) {
            WXLoginBean bean = new WXLoginBean();
            bean.setOpenId(t.getString("openid"));
            bean.setNickname(t.optString("nickname"));
            bean.setHeadimgurl(t.optString("headimgurl"));
            // A missing sex field reads as 0, and missing names or image URLs read as empty text.
            bean.setSex(t.optInt("sex"));
            return bean;
        }
        return null;
    }
}
