/*
 * Sends user feedback (path user_info/feedback) and reports only the outcome. TOAST gets the
 * message, code "200" returns an empty Info and any other code returns null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 反馈
 */
@HttpInlet("user_info/feedback")
public class GetFeedBack extends BaseAsyPost<GetFeedBack.Info> {
    public String user_id;
    public String type_id;
    public String desc;

    public GetFeedBack(AsyCallBack<Info> back) {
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
