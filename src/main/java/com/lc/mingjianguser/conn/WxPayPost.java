/*
 * Posts order_number, attach and total_fee to wxpay/wxpaypost. On code "200" it copies six strings
 * from the reply's data object into Info; their names match the WeChat Pay app payment request
 * parameters. Any other code returns null, with the message kept in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("wxpay/wxpaypost")
public class WxPayPost extends BaseAsyPost<WxPayPost.Info> {
    public String order_number;
    public String attach;
    public String total_fee;        // 支付 金额

    public WxPayPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {

            Info info = new Info();
            JSONObject datas = t.optJSONObject("data");
            info.prepayid = datas.optString("prepayid");
            info.appid = datas.optString("appid");
            info.partnerid = datas.optString("partnerid");
            info.noncestr = datas.optString("noncestr");
            // timestamp is read as a string even if the server sends a number, because optString
            // converts numbers to their text form.
            info.timestamp = datas.optString("timestamp");
            info.sign = datas.optString("sign");

            return info;
        }

        return null;
    }

    public static class Info {
        public String prepayid;
        public String appid;
        public String partnerid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
