/*
 * Sends a new address (name, mobile, address, sex, lat and lng, with id) to the ADD_ADDRESS path.
 * The reply has no payload, so an empty Info marks success and null marks any code other than
 * "200".
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADD_ADDRESS)
public class GetAddAddress extends BaseAsyPost<GetAddAddress.Info> {

    public GetAddAddress(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;
    public String name;
    public String mobile;
    public String address;
    public String sex;
    public String lat;
    public String lng;

    public static class Info {

    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            return info;
        }
        return null;
    }
}
