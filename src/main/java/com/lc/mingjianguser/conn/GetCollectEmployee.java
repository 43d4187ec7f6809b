/*
 * Posts id and employee_id to the COLLECT_EMPLOYEE path. The result carries no data, so an empty
 * Info means code "200" and null means any other code, with the server message left in TOAST.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.COLLECT_EMPLOYEE)
public class GetCollectEmployee extends BaseAsyPost<GetCollectEmployee.Info> {

    public GetCollectEmployee(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;
    public String employee_id;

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
