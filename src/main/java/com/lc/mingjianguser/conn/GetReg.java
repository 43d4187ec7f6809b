/*
 * Posts a registration to the login/register path and turns the JSON reply into an Info holding
 * the new account's id and certi. parser copies the reply's message into TOAST before checking the
 * code, so TOAST is set on success and on failure alike.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    注册返回
 */
@HttpInlet("login/register")
public class GetReg extends BaseAsyPost<GetReg.Info> {

    public String mobile;
    public String code;

    public String password;
    public String repassword;
    public String truename;
    public String company_type;
    public String product;
    public String prov;
    public String city;
    public String number;
    public String recode;

    public GetReg(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        // Only a code of "200" yields an Info. Any other code, or a missing one (optString then
        // gives an empty string), falls through to null.
        if (t.optString("code").equals("200")) {
            Info info = new Info();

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
