/*
 * Holds one order as a serializable recycler adapter item. Every field is a string except jiedan,
 * which is an int that defaults to 0.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class OrderItem extends AppRecyclerAdapter.Item implements Serializable {

    public String order_number;
    public String cate_id;
    public String id;
    public String time;
    public String status;
    public String level;
    public String gongshifee;
    public String gongzhong;
    public int jiedan;
    public String money;
    public String addressname;
    public String people;//人数
    public String start_time;
    public String end_time;
}
