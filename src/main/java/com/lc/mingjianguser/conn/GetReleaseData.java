/*
 * Requests index/release_data and flattens the reply's data object into an Info. Each entry of the
 * cate array becomes a WorkTypeItem, and its name is also pushed onto a parallel list of plain
 * strings. The remaining top-level keys of data are copied as strings. As in the other requests
 * here, parser stores the message in TOAST and returns null unless the code is "200".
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
public class GetReleaseData extends BaseAsyPost<GetReleaseData.Info> {

    public String id;        // 用户ID
    public String order_number;        // 订单编号

    public GetReleaseData(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception{

        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject datas = t.optJSONObject("data");
            JSONArray dataArray = datas.optJSONArray("cate");
            // A missing cate array leaves both lists empty rather than stopping the parse, so the
            // scalar fields below are still filled.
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
                    // typeList and catelist are appended in the same step, so after parsing, index
                    // i of typeList holds the name of catelist.get(i). For example, three cate
                    // entries give two lists of three with matching order.
                    info.typeList.add(workItem.name);
                    info.catelist.add(workItem);
                }
            }
            info.address = datas.optString("address");
            info.lng = datas.optString("lng");
            info.lat = datas.optString("lat");
            info.fee = datas.optString("fee");
            info.shui = datas.optString("shui");
            info.jiaji = datas.optString("jiaji");
            info.tel = datas.optString("tel");
            info.type = datas.optString("type");
            info.company = datas.optString("company");
            info.num = datas.optString("num");
            info.history = datas.optString("history");
            return info;
        }
        return null;
    }

    public static class Info {

        public List<WorkTypeItem> catelist = new ArrayList<>();
        public List<String> typeList = new ArrayList<>();
        public String address;
        public String lng;
        public String lat;
        public String fee;
        public String shui;
        public String jiaji;
        public String tel;
        public String type;
        public String company;
        public String num;
        /**
         * Starts as an empty string, but parser overwrites it anyway. optString also yields an
         * empty string when the key is absent, so a parsed Info never has null here.
         */
        public String history = "";

    }
}
