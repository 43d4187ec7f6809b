/*
 * Loads one order's detail (path index/order_detail) into a flat Info plus a list of
 * OrderPersonItem built from the jiedans array. TOAST takes the message, and only code "200"
 * builds the result.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.OrderPersonItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
@HttpInlet("index/order_detail")
public class GetOrderDetail extends BaseAsyPost<GetOrderDetail.Info> {
    public String order_number;

    public GetOrderDetail(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if (t.optString("code").equals("200")){
            Info info=new Info();
            // A 200 reply must include a data object, because the reads below use it unchecked.
            JSONObject data = t.optJSONObject("data");
            info.order_number=data.optString("order_number");
            info.status=data.optString("status");
            info.addressname=data.optString("addressname");
            info.start_time=data.optString("start_time");
            info.end_time=data.optString("end_time");
            info.people=data.optString("people");
            info.money=data.optString("money");
            // Parsed as an int; a missing or non-numeric value becomes 0.
            info.jiedan=data.optInt("jiedan");
            info.gongshifee=data.optString("gongshifee");
            info.gongzhong=data.optString("gongzhong");
            // jiedans is optional; each element must be an object and becomes one person entry
            // with headurl, name, cate and tel.
            JSONArray jiedans = data.optJSONArray("jiedans");
            if (jiedans!=null)
                for (int i = 0; i < jiedans.length(); i++) {
                    JSONObject object = jiedans.optJSONObject(i);
                    OrderPersonItem item = new OrderPersonItem();
                    item.headurl=object.optString("headurl");
                    item.name=object.optString("name");
                    item.cate=object.optString("cate");
                    item.tel=object.optString("tel");
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    /**
     * Fields mirror the keys of data; the person list starts empty, so it is never null.
     */
    public static class Info{
        public List<OrderPersonItem> list=new ArrayList<>();
        public String order_number;
        public String status;
        public String addressname;
        public String start_time;
        public String end_time;
        public String people;
        public String money;
        public int jiedan;
        public String gongshifee;
        public String gongzhong;
    }
}
