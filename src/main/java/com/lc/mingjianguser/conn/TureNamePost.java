/*
 * Posts a name and idcode to index/truename for verification and returns the server message when
 * code is "200", or null otherwise; TOAST holds the message in both cases.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//认证
@HttpInlet("index/truename")
public class TureNamePost extends BaseAsyPost<String> {

    public String  name;
    public String  idcode;
    /**
     * Filled from BaseApplication.BasePreferences.readUID() when the object is constructed, so it
     * holds whatever uid was stored at that moment.
     */
    public String id = BaseApplication.BasePreferences.readUID();

    public TureNamePost(AsyCallBack<String> back) {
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
