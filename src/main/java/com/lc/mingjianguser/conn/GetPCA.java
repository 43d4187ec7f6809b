/*
 * Loads region entries (path user_info/link) as CityBean objects with id, code and name. TOAST
 * takes the message.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.CityBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区
 */
@HttpInlet("user_info/link")
public class GetPCA extends BaseAsyPost<List<CityBean>> {
    public String prov;
    public String city;

    public GetPCA(AsyCallBack<List<CityBean>> back) {
        super(back);
    }

    @Override
    protected List<CityBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            // The result is a plain list rather than an Info. A "200" code without a data array
            // returns an empty list, and any other code returns null.
            List<CityBean> list = new ArrayList<>();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    // Each element must be a JSON object; absent keys become "".
                    JSONObject object = data.optJSONObject(i);
                    CityBean item = new CityBean();
                    item.id = object.optString("id");
                    item.code = object.optString("code");
                    item.name = object.optString("name");
                    list.add(item);
                }
            return list;
        }
        return null;
    }

    public static class Info {
        public String id;
        public String certi;
    }
}
