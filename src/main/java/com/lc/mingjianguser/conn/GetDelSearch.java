/*
 * Posts an id to the DEL_SEARCH path; the reply's message goes to TOAST, and the result is an
 * empty Info on code "200" or null for any other code.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DEL_SEARCH)
public class GetDelSearch extends BaseAsyPost<GetDelSearch.Info> {

    public GetDelSearch(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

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
