/*
 * Asks login/sendmsg to send a verification code for mobile. The reply carries no data, so parser
 * returns an empty Info as a success marker when code is "200" and null otherwise, with the server
 * message kept in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    发送验证码返回
 */
@HttpInlet("login/sendmsg")
public class GetSendMsg extends BaseAsyPost<GetSendMsg.Info> {

    public String mobile;
    public String type;

    public GetSendMsg(AsyCallBack<Info> back) {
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
