/*
 * Posts an order number and a picurl value to index/upload_picurl. On code "200" parser returns an
 * empty Info, otherwise null, and the message goes into TOAST either way.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/*
    上传图片路径返回
 */
@HttpInlet("index/upload_picurl")
public class GetUploadPicurl extends BaseAsyPost<GetUploadPicurl.Info> {

    public String order_number;     // 订单编号
    public String picurl;           // 图片路径

    public GetUploadPicurl(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            return info;
        }
        return null;
    }

    public static class Info {


    }
}
