/*
 * Requests user_info/index for a user id and copies nine string values from the reply's data
 * object into Info. TOAST is set from the message, and null is returned unless the code is "200".
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    用户信息返回
 */
@HttpInlet("user_info/index")
public class GetUserInfo extends BaseAsyPost<GetUserInfo.Info> {

    public String id;       // 用户 ID

    public GetUserInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();

            // The profile values sit inside data, not at the reply root as in GetReg. Each is read
            // with optString, so a missing key gives an empty string rather than null.
            JSONObject jsonObject = t.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.headurl = jsonObject.optString("headurl");
            info.username = jsonObject.optString("username");
            info.uid = jsonObject.optString("uid");
            info.mobile = jsonObject.optString("mobile");
            info.tel = jsonObject.optString("tel");
            info.ren = jsonObject.optString("ren");
            info.type = jsonObject.optString("type");
            info.mycode = jsonObject.optString("mycode");

            return info;
        }
        return null;
    }

    public static class Info {

        public String id;
        public String headurl;
        public String username;
        public String uid;
        public String mobile;
        public String tel;
        public String ren;
        public String type;
        public String mycode;

    }

}
