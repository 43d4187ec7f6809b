/*
 * Sends lat, lng, id and name to the CUN path and returns the id and certi strings found at the
 * top level of the reply, or null when code is not "200".
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CUN)
public class GetCun extends BaseAsyPost<GetCun.Info> {

    public GetCun(AsyCallBack<Info> back) {
        super(back);
    }

    public String lat;
    public String lng;
    public String id;
    public String name;

    public static class Info {
        public String id;
        public String certi;

    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            info.id = jsonObject.optString("id");
            info.certi = jsonObject.optString("certi");
            return info;
        }
        return null;
    }
}
