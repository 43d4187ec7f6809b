/*
 * Resets a password (path login/forget) and returns the id and certi values of the reply. A
 * non-"200" code returns null, with the message left in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 忘记密码
 */
@HttpInlet("login/forget")
public class GetForget extends BaseAsyPost<GetForget.Info> {
    public String mobile;
    public String password;
    public String repassword;
    public String code;

    public GetForget(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // id and certi are read from the top level of the reply, not from a data object; an
            // absent key gives "".
            info.id = t.optString("id");
            info.certi = t.optString("certi");
            return info;
        }
        return null;
    }


    public static class Info {
        public String id;
        public String certi;
    }
}
