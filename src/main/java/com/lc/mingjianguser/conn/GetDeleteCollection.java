/*
 * Posts collection_id to the DELETE_COLLECTION path. Code "200" yields an empty Info and any other
 * or missing code yields null, after TOAST is set from the message.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELETE_COLLECTION)
public class GetDeleteCollection extends BaseAsyPost<GetDeleteCollection.Info> {

    public GetDeleteCollection(AsyCallBack<Info> back) {
        super(back);
    }

    public String collection_id;

    public static class Info {

    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            return info;
        }
        return null;
    }
}
