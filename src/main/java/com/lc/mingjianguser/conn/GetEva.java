/*
 * Submits an evaluation of an order (path index/eva) and reports only success. parser stores the
 * message in TOAST, then returns an empty Info for code "200" and null for anything else.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 评价
 */
@HttpInlet("index/eva")
public class GetEva extends BaseAsyPost<GetEva.Info> {
    public String order_number;
    public String eng;
    public String que;
    public String att;
    public String content;

    public GetEva(AsyCallBack<Info> back) {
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
