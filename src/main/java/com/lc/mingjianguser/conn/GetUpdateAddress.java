/*
 * Sends an edited address (address_id plus name, mobile, sex, coordinates and address text) to
 * user_info/update_address. The reply yields only an empty Info on code "200" or null otherwise,
 * and the server message is kept in TOAST for display.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    修改地址
 */
@HttpInlet("user_info/update_address")
public class GetUpdateAddress extends BaseAsyPost<GetUpdateAddress.Info> {

    public String address_id;
    public String name;
    public String mobile;
    public String sex;
    public String lng;
    public String lat;
    public String address;

    public GetUpdateAddress(AsyCallBack<Info> back) {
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
