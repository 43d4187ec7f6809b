/*
 * Posts a user id and a new username to user_info/update_name. parser records the message in TOAST
 * and returns an empty Info for code "200" or null otherwise; no data is read from the reply.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    修改用户名
 */
@HttpInlet("user_info/update_name")
public class GetUpdateName extends BaseAsyPost<GetUpdateName.Info> {

    public String id;             //用户id
    public String username;            // 用户名


    public GetUpdateName(AsyCallBack<Info> back) {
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
