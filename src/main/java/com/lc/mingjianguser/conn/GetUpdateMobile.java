/*
 * Submits a new mobile number with its verification code to user_info/update_mobile. On a "200"
 * reply it returns an Info with the id and certi read from the reply's top level, as GetReg does;
 * any other code gives null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    修改手机号
 */
@HttpInlet("user_info/update_mobile")
public class GetUpdateMobile extends BaseAsyPost<GetUpdateMobile.Info> {

    public String id;             //用户id
    public String mobile;            // 手机号
    public String code;         // 验证码

    public GetUpdateMobile(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();

            // Both values are read from the reply root, not from a data object, and become empty
            // strings if absent.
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
