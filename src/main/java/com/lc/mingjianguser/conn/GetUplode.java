/*
 * Posts a File to index/uploads and returns an Info whose img is read from the reply's top level
 * on code "200", or null for any other code. TOAST holds the server message in both cases.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/*
    上传文件返回
 */
@HttpInlet("index/uploads")
public class GetUplode extends BaseAsyPost<GetUplode.Info> {

    public File file;

    public GetUplode(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            info.img = t.optString("img");
            return info;
        }

        return null;
    }

    public static class Info {

        public String img;

    }
}
