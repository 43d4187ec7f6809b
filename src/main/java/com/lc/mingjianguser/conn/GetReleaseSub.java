/*
 * Sends an order to index/release_sub; the many public fields carry its values. On a "200" reply
 * parser returns an Info with only the order_number from the reply. Otherwise it returns null, and
 * in both cases the message is kept in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    发布订单返回
 */
@HttpInlet("index/release_sub")
public class GetReleaseSub extends BaseAsyPost<GetReleaseSub.Info> {

    public String id;
    public String cate_id;
    public String level;
    public String start_time;
    public String end_time;

    public String timelong;
    public String address_name;
    public String lng;
    public String lat;
    public String content;
    public String pay;
    public String number;
    public String money;
    public String phone;
    public String piao;
    public String email;
    public String type;
    public String num;
    public String fee;
    public String shuifee;
    public String jiafee;
    public String jiaji;
    public String address_piao;
    public String hang;
    public String account_piao;

    public String address_id;     // 地址 ID

    public String company;

    public String work;

    public GetReleaseSub(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // order_number is read from the top level of the reply, not from a nested data object.
            // If the key is absent, the result is an empty string rather than null.
            info.order_number = t.optString("order_number");
            return info;
        }
        return null;
    }

    public static class Info {

        public String order_number;

    }
}
