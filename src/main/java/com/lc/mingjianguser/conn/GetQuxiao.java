/*
 * Cancels an order (path index/quxiao). TOAST gets the message, code "200" returns an empty Info
 * and any other code returns null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 取消订单
 */
@HttpInlet("index/quxiao")
public class GetQuxiao extends BaseAsyPost<GetQuxiao.Info> {
    public String order_number;

    public GetQuxiao(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if (t.optString("code").equals("200")){
            return new Info();
        }
        return null;
    }

    public static class Info{
    }
}
