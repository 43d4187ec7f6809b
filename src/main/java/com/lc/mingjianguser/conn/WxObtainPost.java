/*
 * Posts openid and token to login/obtain. Unlike the other requests here, it returns an Info for
 * every reply, carrying the code itself along with certi and id, so the caller decides from
 * info.code what happened.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/obtain")
public class WxObtainPost extends BaseAsyPost<WxObtainPost.Info> {
    public String openid;
    public String token;

    public WxObtainPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        TOAST = t.optString("message");

        Info info = new Info();
        // Read with optInt, so the code is 0 when absent; certi and id become empty strings when
        // missing.
        info.code = t.optInt("code");
        info.certi = t.optString("certi");
        info.id = t.optString("id");
        return info;
    }

    public static class Info {
        public int code;
        public String certi;
        public String id;
    }
}
