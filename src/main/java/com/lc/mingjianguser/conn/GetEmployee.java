/*
 * Parses the reply to the employee-detail request (path user_info/employee) into four parts:
 * profile, work records, certificates and evaluations. parser copies the server message into TOAST
 * on every reply. It builds an Info only when the code reads "200" and returns null for any other
 * code. Each list section is optional, so a missing array leaves its list empty instead of failing
 * the parse.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.StaffCertificateItem;
import com.lc.mingjianguser.model.StaffEvaluateItem;
import com.lc.mingjianguser.model.StaffInfoCertificateItem;
import com.lc.mingjianguser.model.StaffInfoEvaluateItem;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.model.StaffInfoRecordItem;
import com.lc.mingjianguser.model.StaffRecordItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看员工信息
 */
@HttpInlet("user_info/employee")
public class GetEmployee extends BaseAsyPost<GetEmployee.Info> {
    public String employee_id;
    public String id;


    public GetEmployee(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * The code is compared as text, so a JSON 200 and a JSON "200" both pass, because optString
     * renders the number as "200". A reply of "201" returns null, but TOAST still holds its
     * message.
     */
    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // A 200 reply must carry a data object, because the reads that follow use it without a
            // null check.
            JSONObject data = t.optJSONObject("data");
            info.staffInfoItem.headurl = data.optString("headurl");
            // The profile name is read from key name here, while the list endpoints read the same
            // field from truename.
            info.staffInfoItem.truename = data.optString("name");
            info.staffInfoItem.score = data.optString("score");
            info.staffInfoItem.count = data.optString("count");
            info.staffInfoItem.collect = data.optString("collect");
            info.staffInfoItem.collect_id = data.optString("collect_id");
            // cate holds plain strings, appended in server order to the profile's type list.
            JSONArray cate = data.optJSONArray("cate");
            if (cate != null)
                for (int i = 0; i < cate.length(); i++) {
                    info.staffInfoItem.type.add(cate.optString(i));
                }
            // Each work element must be an object; optString gives "" for any absent key, so a
            // partial record still adds an item.
            JSONArray work = data.optJSONArray("work");
            if (work != null)
                for (int i = 0; i < work.length(); i++) {
                    JSONObject object = work.optJSONObject(i);
                    StaffRecordItem item = new StaffRecordItem();
                    item.name = object.optString("name");
                    item.work = object.optString("work");
                    item.start_time = object.optString("start_time");
                    item.end_time = object.optString("end_time");
                    info.staffInfoRecordItem.list.add(item);
                }
            // cates, unlike cate, holds objects, and it feeds the certificate list instead of the
            // type list.
            JSONArray cates = data.optJSONArray("cates");
            if (cates != null)
                for (int i = 0; i < cates.length(); i++) {
                    JSONObject object = cates.optJSONObject(i);
                    StaffCertificateItem item = new StaffCertificateItem();
                    item.cate_id = object.optString("cate_id");
                    item.certificate = object.optString("certificate");
                    item.picurl = object.optString("picurl");
                    info.staffInfoCertificateItem.list.add(item);
                }
            // Each evaluation keeps the reviewer's name and avatar along with the content and
            // time, all copied as strings.
            JSONArray eva = data.optJSONArray("eva");
            if (eva != null)
                for (int i = 0; i < eva.length(); i++) {
                    JSONObject object = eva.optJSONObject(i);
                    StaffEvaluateItem item = new StaffEvaluateItem();
                    item.ava = object.optString("ava");
                    item.content = object.optString("content");
                    item.create_time = object.optString("create_time");
                    item.headurl = object.optString("headurl");
                    item.username = object.optString("username");
                    info.staffInfoEvaluateItem.list.add(item);
                }
            return info;
        }
        return null;
    }

    /**
     * Result holder filled by parser; every part is created with the Info, so parser writes into
     * it without null checks.
     */
    public static class Info {
        public StaffInfoItem staffInfoItem = new StaffInfoItem();
        public StaffInfoRecordItem staffInfoRecordItem = new StaffInfoRecordItem();
        public StaffInfoCertificateItem staffInfoCertificateItem = new StaffInfoCertificateItem();
        public StaffInfoEvaluateItem staffInfoEvaluateItem = new StaffInfoEvaluateItem();
    }
}
