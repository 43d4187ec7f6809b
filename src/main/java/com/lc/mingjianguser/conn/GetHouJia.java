/*
 * Fetches a single integer (path index/hou_jia) for the stored uid. A non-"200" code returns null.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 按当前用户 uid 获取 hou_jia 数值
 */
@HttpInlet("index/hou_jia")
public class GetHouJia extends BaseAsyPost<Integer> {
    /**
     * Read once when the object is built, so that uid is used unless the caller reassigns the
     * field.
     */
    public String uid=BaseApplication.BasePreferences.readUID();


    public GetHouJia(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            // optInt returns 0 when data is absent or not numeric.
            return t.optInt("data");
        }
        return null;
    }


}
