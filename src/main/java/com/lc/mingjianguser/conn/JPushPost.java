/*
 * Posts order_number and an int type to index/tui_employee. The parsed result is the server
 * message itself: it is returned on code "200", while any other code returns null.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/tui_employee")
public class JPushPost extends BaseAsyPost<String> {

    public String order_number;
    public int type;

    public JPushPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            return TOAST;
        }
        return null;
    }
}
