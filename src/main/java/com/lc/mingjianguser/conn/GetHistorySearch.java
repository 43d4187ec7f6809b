/*
 * Loads past search entries (path index/history_search) as HistoryItem objects with id and
 * content. TOAST takes the message. A "200" code without a data array gives an empty list, and any
 * other code gives null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.HistoryItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史搜索
 */
@HttpInlet("index/history_search")
public class GetHistorySearch extends BaseAsyPost<GetHistorySearch.Info> {
    public String id;

    public GetHistorySearch(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info=new Info();
            JSONArray data = t.optJSONArray("data");
            if (data!=null)
                for (int i = 0; i < data.length(); i++) {
                    // Each element must be an object; absent keys become "".
                    JSONObject object = data.optJSONObject(i);
                    HistoryItem item = new HistoryItem();
                    item.id=object.optString("id");
                    item.content=object.optString("content");
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    public static class Info{
        public List<HistoryItem> list=new ArrayList<>();
    }
}
