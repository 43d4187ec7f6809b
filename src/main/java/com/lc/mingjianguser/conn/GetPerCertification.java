/*
 * Reads certification status (path index/per_certification): mobile, truename, code and status,
 * all from the data object. TOAST takes the message, and a non-"200" code returns null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 认证信息
 */
@HttpInlet("index/per_certification")
public class GetPerCertification extends BaseAsyPost<GetPerCertification.Info> {
    public String id;

    public GetPerCertification(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // A 200 reply must carry data as an object, because it is used without a null check.
            JSONObject data = t.optJSONObject("data");
            info.mobile = data.optString("mobile");
            info.truename = data.optString("truename");
            info.code = data.optString("code");
            info.status = data.optString("status");
            return info;
        }
        return null;
    }

    public static class Info {
        public String mobile;
        public String truename;
        public String code;
        public String status;
    }
}
