/*
 * Sends company certification fields (company, num, name, idcode, picurl, image, with id, mobile
 * and code) to the COM_SUB path. An empty Info marks code "200" and null marks any other code.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.COM_SUB)
public class GetComSub extends BaseAsyPost<GetComSub.Info> {

    public GetComSub(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;
    public String mobile;
    public String code;
    public String company;
    public String num;
    public String name;
    public String picurl;
    public String image;
    public String idcode;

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
