/*
 * Loads feedback categories (path user_info/feedback_cate) into two lists built side by side.
 * TOAST takes the message, and a non-"200" code returns null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.FeedTypeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈类型
 */
@HttpInlet("user_info/feedback_cate")
public class GetFeedbackCate extends BaseAsyPost<GetFeedbackCate.Info> {
    public String id;

    public GetFeedbackCate(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if (t.optString("code").equals("200")){
            Info info=new Info();
            JSONArray data = t.optJSONArray("data");
            if (data!=null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    FeedTypeItem item = new FeedTypeItem();
                    item.id=object.optString("id");
                    item.name=object.optString("name");
                    // typelist receives the same name string at the same index as list, so
                    // typelist.get(k) equals list.get(k).name. Both adds must stay together to
                    // keep the lists aligned.
                    info.typelist.add(object.optString("name"));
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    public static class Info{
        public List<FeedTypeItem> list=new ArrayList<>();
        public List<String> typelist=new ArrayList<>();
    }
}
