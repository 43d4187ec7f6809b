/*
 * Loads messages (path index/message) as MessageItem objects with id, time and content. TOAST
 * takes the message text. A "200" code with no data array returns an empty list, and any other
 * code returns null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.MessageItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 */
@HttpInlet("index/message")
public class GetMessage extends BaseAsyPost<GetMessage.Info> {
    public String id;

    public GetMessage(AsyCallBack<Info> back) {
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
                   // Each element must be an object; the fields are copied as strings, so
                   // create_time keeps the server's format.
                   JSONObject object = data.optJSONObject(i);
                   MessageItem item = new MessageItem();
                   item.id=object.optString("id");
                   item.create_time=object.optString("create_time");
                   item.content=object.optString("content");
                   info.list.add(item);
               }
            return info;
        }
        return null;
    }

    public static class Info{
        public List<MessageItem> list=new ArrayList<>();
    }
}
