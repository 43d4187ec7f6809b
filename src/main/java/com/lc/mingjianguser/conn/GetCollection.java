/*
 * Loads the saved-staff list from the COLLECTION path, turning each element of the data array into
 * a StaffInfoItem. A 200 reply with no array gives an empty list, and other codes give null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.StaffInfoItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.COLLECTION)
public class GetCollection extends BaseAsyPost<GetCollection.Info> {

    public GetCollection(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    public static class Info {
        public List<StaffInfoItem> list = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);

                    StaffInfoItem item = new StaffInfoItem();
                    // Reply keys are renamed on the way in: the record's own id goes to collect_id
                    // and employee_id goes to id, so {"id":"9","employee_id":"3"} gives collect_id
                    // "9" and id "3". name becomes truename, number becomes count and distance
                    // becomes dis.
                    item.collect_id = object.optString("id");
                    item.id = object.optString("employee_id");
                    item.headurl = object.optString("headurl");
                    item.truename = object.optString("name");
                    item.count = object.optString("number");
                    item.score = object.optString("score");
                    item.dis = object.optString("distance");
                    JSONArray cate = object.optJSONArray("cate");
                    // Each entry of the optional cate array is added as a string to item.type, in
                    // order.
                    if (cate != null) {
                        for (int m = 0; m < cate.length(); m++) {
                            item.type.add(cate.optString(m));
                        }
                    }
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }
}
