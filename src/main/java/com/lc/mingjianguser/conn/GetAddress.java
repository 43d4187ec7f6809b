/*
 * Loads the address list from the ADDRESS path and turns each element of the data array into an
 * AddressItem, copying seven fields by matching key names.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.AddressItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.ADDRESS)
public class GetAddress extends BaseAsyPost<GetAddress.Info> {

    public GetAddress(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    public static class Info {
        public List<AddressItem> list = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            JSONArray array = jsonObject.optJSONArray("data");
            // A 200 reply with no data array still gives an empty list, so callers get null only
            // for a failed code.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    AddressItem item = new AddressItem();
                    // optString fills absent keys with "", so {"id":"5"} gives an item with id "5"
                    // and an empty name, mobile and the rest.
                    item.id = object.optString("id");
                    item.name = object.optString("name");
                    item.mobile = object.optString("mobile");
                    item.address = object.optString("address");
                    item.sex = object.optString("sex");
                    item.lat = object.optString("lat");
                    item.lng = object.optString("lng");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }
}
