/*
 * Holds one staff profile as a serializable recycler adapter item, with string fields plus an int
 * position.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaffInfoItem extends AppRecyclerAdapter.Item implements Serializable {

    public String id;
    public String headurl;
    public String truename;
    public String collect;
    public String collect_id;
    /**
     * Starts as an empty list, so reading it needs no null check unless the field is reassigned.
     */
    public List<String> type = new ArrayList<>();
    public String count;//成功服务次数
    public String dis;//距离
    public String lat;
    public String lng;
    public String score;

    public int position;
}
