/*
 * Loads an order list (path index/order) into OrderItem objects, one per element of data, in
 * server order. TOAST takes the message, and any code other than "200" returns null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.OrderItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单
 */
@HttpInlet("index/order")
public class GetOrder extends BaseAsyPost<GetOrder.Info> {
    public String id;
    public String type;

    public GetOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    // Each element must be a JSON object; absent string keys become "".
                    JSONObject object = data.optJSONObject(i);
                    OrderItem item = new OrderItem();
                    item.order_number = object.optString("order_number");
                    item.addressname = object.optString("addressname");
                    item.start_time = object.optString("start_time");
                    item.end_time = object.optString("end_time");
                    item.people = object.optString("people");
                    item.money = object.optString("money");
                    item.status = object.optString("status");
                    // jiedan is the only field read as a number; optInt gives 0 when the key is
                    // missing or not numeric, so 0 also stands for absent.
                    item.jiedan = object.optInt("jiedan");
                    item.cate_id = object.optString("cate_id");
                    item.level = object.optString("level");
                    item.gongshifee = object.optString("gongshifee");
                    item.gongzhong = object.optString("gongzhong");
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<OrderItem> list = new ArrayList<>();
    }
}
