/*
 * Marks an order finished (path index/finish). Only the outcome matters: TOAST gets the message,
 * "200" gives an empty Info and any other code gives null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 完成订单
 */
@HttpInlet("index/finish")
public class GetFinish extends BaseAsyPost<GetFinish.Info> {
    public String order_number;

    public GetFinish(AsyCallBack<Info> back) {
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
