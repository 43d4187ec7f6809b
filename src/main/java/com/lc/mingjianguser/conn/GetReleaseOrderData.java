/*
 * Reads the same index/release_data endpoint as GetReleaseData but keeps a fuller set of fields.
 * The cate array becomes parallel lists of WorkTypeItem objects and their names, and 24 other keys
 * of data are copied as strings into Info. TOAST always receives the message, and null is returned
 * unless the code is "200".
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.WorkTypeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取 订单 对应 的 数据
 */
@HttpInlet("index/release_data")
public class GetReleaseOrderData extends BaseAsyPost<GetReleaseOrderData.Info> {

    public String id;        // 用户ID
    public String order_number;        // 订单编号

    public GetReleaseOrderData(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();

            JSONObject datas = t.optJSONObject("data");

            JSONArray dataArray = datas.optJSONArray("cate");

            // With no cate array, both lists stay empty and parsing continues with the scalar
            // fields.
            if (dataArray != null) {

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject jsonObject = dataArray.optJSONObject(i);

                    WorkTypeItem workItem = new WorkTypeItem();
                    workItem.id = jsonObject.optString("id");
                    workItem.name = jsonObject.optString("name");
                    // 分别存储
                    workItem.low = jsonObject.optString("low");
                    workItem.medium = jsonObject.optString("medium");
                    workItem.high = jsonObject.optString("high");
                    workItem.selected = jsonObject.optString("selected");

                    // Both lists grow together, one element per cate entry, so typeList.get(i) is
                    // the name of catelist.get(i). This lets the name list be shown directly while
                    // the full item is looked up by the same index.
                    info.typeList.add(workItem.name);
                    info.catelist.add(workItem);
                }
            }

            info.level = datas.optString("level");
            info.people = datas.optString("people");
            info.start_time = datas.optString("start_time");
            info.end_time = datas.optString("end_time");
            info.timelong = datas.optString("timelong");
            info.content = datas.optString("content");
            info.piao = datas.optString("piao");
            info.jiaji = datas.optString("jiaji");
            info.payway = datas.optString("payway");
            // The reply key here is addressname, not address. The Info field is therefore named
            // differently from the JSON key it is read from, unlike GetReleaseData, which reads
            // address.
            info.address = datas.optString("addressname");
            info.lng = datas.optString("lng");
            info.lat = datas.optString("lat");
            info.shouxufei = datas.optString("shouxufei");
            info.shuifei = datas.optString("shuifei");
            info.jiajifei = datas.optString("jiajifei");
            info.type = datas.optString("type");
            info.tel = datas.optString("tel");
            info.company = datas.optString("company");
            info.num = datas.optString("num");
            info.phone = datas.optString("phone");
            info.address_piao = datas.optString("address_piao");
            info.hang = datas.optString("hang");
            info.account_piao = datas.optString("account_piao");
            info.email = datas.optString("email");

            return info;
        }
        return null;
    }

    public static class Info {

        /**
         * Holds the full cate entries, including their low, medium, high and selected values as
         * strings. typeList holds only their names.
         */
        public List<WorkTypeItem> catelist = new ArrayList<>();
        public List<String> typeList = new ArrayList<>();

        public String level;
        public String people;
        public String start_time;
        public String end_time;
        public String timelong;
        public String content;
        public String piao;
        public String jiaji;
        public String payway;
        public String address;
        public String lng;
        public String lat;
        public String shouxufei;
        public String shuifei;
        public String jiajifei;
        public String type;
        public String tel;
        public String company;
        public String num;
        public String phone;
        public String address_piao;
        public String hang;
        public String account_piao;
        public String email;
    }
}
