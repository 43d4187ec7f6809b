/*
 * Posts tela and telb to phone/index and returns the tel string from the reply on success. Unlike
 * the string comparisons elsewhere, optInt accepts code given either as the number 200 or the
 * string "200".
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("phone/index")
public class PhonePost extends BaseAsyPost<String> {

    public String tela;
    public String telb;

    public PhonePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return t.optString("tel");
        }
        return null;
    }

}
