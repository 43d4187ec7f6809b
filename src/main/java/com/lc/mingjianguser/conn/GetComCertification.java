/*
 * Fetches company certification details for id from the COM_CERTIFICATION path and copies eight
 * string fields from the reply's data object into Info.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.COM_CERTIFICATION)
public class GetComCertification extends BaseAsyPost<GetComCertification.Info> {

    public GetComCertification(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    /**
     * status is stored as the raw string the server sends.
     */
    public static class Info {
        public String mobile;
        public String company;
        public String num;
        public String name;
        public String picurl;
        public String image;
        public String status;
        public String idcode;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            // On a 200 reply the data object is required; its absent keys become empty strings
            // through optString, while other codes return null before it is read.
            JSONObject object = jsonObject.optJSONObject("data");
            info.mobile = object.optString("mobile");
            info.company = object.optString("company");
            info.num = object.optString("num");
            info.name = object.optString("name");
            info.picurl = object.optString("picurl");
            info.image = object.optString("image");
            info.status = object.optString("status");
            info.idcode = object.optString("idcode");
            return info;
        }
        return null;
    }
}
