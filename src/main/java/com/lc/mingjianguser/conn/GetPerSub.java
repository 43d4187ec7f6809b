/*
 * Submits certification details (path index/per_sub). parser sets TOAST from the message and
 * returns an empty Info for code "200", null otherwise.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交认证
 */
@HttpInlet("index/per_sub")
public class GetPerSub extends BaseAsyPost<GetPerSub.Info> {
    public String id;
    public String mobile;
    public String truename;
    public String code;
    public String number;

    public GetPerSub(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            return new Info();
        }
        return null;
    }

    public static class Info {

    }
}
