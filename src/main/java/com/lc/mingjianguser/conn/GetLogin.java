/*
 * Logs in (path login/index) and returns the id and certi from the reply. A non-"200" code returns
 * null, and TOAST holds the message either way.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登陆
 */
@HttpInlet("login/index")
public class GetLogin extends BaseAsyPost<GetLogin.Info> {
    public String mobile;
    public String password;
    public String code;
    public String type;

    public GetLogin(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if (t.optString("code").equals("200")){
            Info info=new Info();
            // Both values sit at the top level of the reply; a missing key yields "" rather than
            // null.
            info.id=t.optString("id");
            info.certi=t.optString("certi");
            return info;
        }
        return null;
    }

    public static class Info{
        public String id;
        public String certi;
    }
}
