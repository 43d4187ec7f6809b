/*
 * Calls index/search and turns the reply's top-level data array into a list of StaffInfoItem
 * entries, one per array element. Each entry's cate array is copied as strings into that item's
 * type list. TOAST receives the message, and null is returned unless the code is "200".
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.StaffInfoItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    搜索返回
 */
@HttpInlet("index/search")
public class GetSearch extends BaseAsyPost<GetSearch.Info> {

    public String text;     // 搜索的 内容

    public String id;       // 用户id
    public String type;

    public GetSearch(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();

            // Here data is read as an array directly, unlike replies that wrap fields in a data
            // object. If it is absent, the Info is returned with an empty list rather than null.
            JSONArray jsonArray = t.optJSONArray("data");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    StaffInfoItem staffInfoItem = new StaffInfoItem();
                    staffInfoItem.id = jsonObject.optString("id");
                    staffInfoItem.headurl = jsonObject.optString("headurl");
                    staffInfoItem.truename = jsonObject.optString("truename");
                    staffInfoItem.count = jsonObject.optString("count");
                    staffInfoItem.score = jsonObject.optString("score");
                    staffInfoItem.lng = jsonObject.optString("lng");
                    staffInfoItem.lat = jsonObject.optString("lat");
                    staffInfoItem.dis = jsonObject.optString("dis");

                    JSONArray cate = jsonObject.optJSONArray("cate");
                    if (cate != null) {
                        for (int j = 0; j < cate.length(); j++) {
                            // Each cate element is read with optString, so numeric ids become
                            // their string form. An entry with no cate array leaves the item's
                            // type list as construction left it.
                            staffInfoItem.type.add(cate.optString(j));
                        }
                    }

                    info.list.add(staffInfoItem);
                }
            }

            return info;
        }
        return null;
    }

    public static class Info {

        public List<StaffInfoItem> list = new ArrayList<>();

    }
}
