/*
 * Parses the home-page reply (path index/index) into scalar settings plus three lists: banners,
 * work categories and employees. TOAST takes the message on every reply, and only code "200"
 * builds an Info. Each array is optional, and an absent one leaves its list empty. Scalar fields
 * become "" when their key is missing.
 */
package com.lc.mingjianguser.conn;

import com.lc.mingjianguser.model.Banner;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.model.WorkTypeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页信息
 */
@HttpInlet("index/index")
public class GetIndex extends BaseAsyPost<GetIndex.Info> {
    public String id;

    public GetIndex(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // A 200 reply must include a data object, because it is read without a null check.
            JSONObject data = t.optJSONObject("data");
            info.ren = data.optString("ren");
            info.type = data.optString("type");
            info.position = data.optString("position");
            JSONArray banner = data.optJSONArray("banner");
            if (banner != null) {
                for (int i = 0; i < banner.length(); i++) {
                    // Banner elements must be objects carrying id, picurl and url.
                    JSONObject object = banner.optJSONObject(i);
                    Banner item = new Banner();
                    item.id = object.optString("id");
                    item.picurl = object.optString("picurl");
                    item.url = object.optString("url");
                    info.bannerList.add(item);
                }
            }
            info.picurl = data.optString("picurl");
            info.ad_url = data.optString("ad_url");
            info.pin = data.optString("pin");
            // Here cate holds objects (id, name, image) for work types. The employee entries below
            // carry their own cate of plain strings.
            JSONArray cate = data.optJSONArray("cate");
            if (cate != null)
                for (int i = 0; i < cate.length(); i++) {
                    JSONObject object = cate.optJSONObject(i);
                    WorkTypeItem item = new WorkTypeItem();
                    item.id = object.optString("id");
                    item.name = object.optString("name");
                    item.image = object.optString("image");
                    info.worktypelist.add(item);
                }
            JSONArray employee = data.optJSONArray("employee");
            if (employee != null)
                for (int i = 0; i < employee.length(); i++) {
                    JSONObject object = employee.optJSONObject(i);
                    StaffInfoItem item = new StaffInfoItem();
                    item.id = object.optString("id");
                    item.truename = object.optString("truename");
                    item.headurl = object.optString("headurl");
                    item.count = object.optString("count");
                    // Records the entry's index in the employee array, so the third employee gets
                    // position 2.
                    item.position = i;
                    // Category names for this employee, appended in order to its type list.
                    JSONArray cateb = object.optJSONArray("cate");
                    if (cateb != null)
                        for (int j = 0; j < cateb.length(); j++) {
                            item.type.add(cateb.optString(j));
                        }
                    info.list.add(item);
                }
            return info;
        }
        return null;
    }

    /**
     * Result holder; the lists start empty, so callers can iterate them even when the server sends
     * no arrays.
     */
    public static class Info {
        public String pin;
        public String type;
        public String ren;
        public String picurl;
        public String ad_url;
        public String position;
        public List<Banner> bannerList = new ArrayList<>();
        public List<StaffInfoItem> list = new ArrayList<>();
        public List<WorkTypeItem> worktypelist = new ArrayList<>();
    }
}
