/*
 * Posts the user id to index/update_position and reads back a data object holding a current string
 * and a history array. Each history entry becomes a HistoryAddressItem in Info.list, in the order
 * the server sent them. TOAST is set from the message first, and null is returned unless the code
 * is "200".
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.HistoryAddressItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index/update_position")
public class GetUpdatePosition extends BaseAsyPost<GetUpdatePosition.Info> {

    public String id;

    public GetUpdatePosition(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject datas = t.optJSONObject("data");

            info.current = datas.optString("current");

            JSONArray jsonArray = datas.optJSONArray("history");

            // A missing history array leaves list empty, while current has already been set above.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    HistoryAddressItem historyAddressItem = new HistoryAddressItem();
                    historyAddressItem.id = jsonObject.optString("id");
                    // The JSON key for the address text is name, which is stored into the item's
                    // address field, so a change to either side must keep this mapping.
                    historyAddressItem.address = jsonObject.optString("name");
                    historyAddressItem.lng = jsonObject.optString("lng");
                    historyAddressItem.lat = jsonObject.optString("lat");
                    info.list.add(historyAddressItem);
                }
            }

            return info;
        }

        return null;
    }

    public static class Info {

        public String current;

        public List<HistoryAddressItem> list = new ArrayList<>();

    }
}
