/*
 * Requests the Alipay order string for the ALIPAY_GETORDERSTRING path and returns data.orderString
 * from the reply.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ALIPAY_GETORDERSTRING)
public class AlipayPost extends BaseAsyPost<String> {
    public String total_amount;
    public String body;
    public String order_number;


    public AlipayPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // Any code other than "200", including a missing one, yields null; a 200 reply must carry
        // a data object.
        if (jsonObject.optString("code").equals("200")) {
            JSONObject data = jsonObject.optJSONObject("data");
            return data.optString("orderString");
        }
        return null;
    }
}
