/*
 * Parses the employee-list reply (path index/employee_list) into one StaffInfoItem per element of
 * the data array, in server order. TOAST takes the message on every reply. Only code "200" yields
 * an Info; any other code yields null. A 200 reply without a data array gives an Info with an
 * empty list.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.StaffInfoItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工列表
 */
@HttpInlet("index/employee_list")
public class GetEmployeeList extends BaseAsyPost<GetEmployeeList.Info> {
    public String type;
    public String id;
    public String cate_id;

    public GetEmployeeList(AsyCallBack<Info> back) {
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
                    // Each element must be a JSON object; absent keys become "" through optString.
                    JSONObject object = data.optJSONObject(i);
                    StaffInfoItem item = new StaffInfoItem();
                    item.id = object.optString("id");
                    item.headurl = object.optString("headurl");
                    item.truename = object.optString("truename");
                    item.count = object.optString("count");
                    item.score = object.optString("score");
                    // Coordinates and distance stay strings exactly as sent, and no numeric
                    // parsing happens here.
                    item.lng=object.optString("lng");
                    item.lat=object.optString("lat");
                    item.dis=object.optString("dis");
                    // This per-employee cate array of name strings fills that employee's type list
                    // in order; if it is absent, the list gets nothing.
                    JSONArray cate = object.optJSONArray("cate");
                    if (cate != null)
                        for (int j = 0; j < cate.length(); j++) {
                            item.type.add(cate.optString(j));
                        }
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<StaffInfoItem> list = new ArrayList<>();
    }
}
