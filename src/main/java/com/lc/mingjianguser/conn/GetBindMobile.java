/*
 * Sends openid, mobile, code and profile fields to the BIND path and returns the id and certi
 * values from the reply.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.BIND)
public class GetBindMobile extends BaseAsyPost<GetBindMobile.Info> {

    public GetBindMobile(AsyCallBack<Info> back) {
        super(back);
    }

    public String openid;
    public String mobile;
    public String code;
    public String username;
    public String headurl;
    public String sex;

    @Override
    protected GetBindMobile.Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            // id and certi are read from the top level of the reply, not from a data object;
            // absent keys give empty strings.
            info.id = jsonObject.optString("id");
            info.certi = jsonObject.optString("certi");
            return info;
        }
        return null;
    }

    public static class Info {
        public String id;
        public String certi;
    }
}
