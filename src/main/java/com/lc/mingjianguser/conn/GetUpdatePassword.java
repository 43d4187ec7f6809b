/*
 * Posts the user id with old, new and repeated passwords to user_info/update_password. The reply
 * is reduced to an empty Info on code "200" or null otherwise, with the message kept in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    修改密码
 */
@HttpInlet("user_info/update_password")
public class GetUpdatePassword extends BaseAsyPost<GetUpdatePassword.Info> {

    public String id;             //用户id
    public String oldpassword;
    public String password;
    public String repassword;

    public GetUpdatePassword(AsyCallBack<Info> back) {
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
