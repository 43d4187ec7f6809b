/*
 * Posts order_number to index/startwork. parser keeps the message in TOAST and returns an Info
 * with no fields, so only whether the result is null or not tells a "200" reply from any other.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    开始工作返回
 */
@HttpInlet("index/startwork")
public class GetStartwork extends BaseAsyPost<GetStartwork.Info> {

    public String order_number;     // 订单 编号

    public GetStartwork(AsyCallBack<Info> back) {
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
