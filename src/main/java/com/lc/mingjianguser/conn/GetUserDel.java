/*
 * Posts a user id to user_info/user_del. parser keeps the message in TOAST and returns an empty
 * Info for code "200" or null otherwise, so only the null check tells the outcome.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    删除用户返回
 */
@HttpInlet("user_info/user_del")
public class GetUserDel extends BaseAsyPost<GetUserDel.Info> {

    public String id;

    public GetUserDel(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            return info;
        }
        return null;
    }

    public static class Info {
    }
}
