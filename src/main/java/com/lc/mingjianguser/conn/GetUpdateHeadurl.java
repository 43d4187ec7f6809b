/*
 * Posts a user id and a headurl value to user_info/update_headurl. parser stores the message in
 * TOAST and returns an empty Info only when code is "200", so a non-null result is the sole
 * success signal.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    修改头像
 */
@HttpInlet("user_info/update_headurl")
public class GetUpdateHeadurl extends BaseAsyPost<GetUpdateHeadurl.Info> {

    public String id;             //用户id
    public String headurl;            // 头像

    public GetUpdateHeadurl(AsyCallBack<Info> back) {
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
