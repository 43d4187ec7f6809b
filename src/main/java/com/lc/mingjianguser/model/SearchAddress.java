/*
 * Holds one address search result as a serializable recycler adapter item.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class SearchAddress extends AppRecyclerAdapter.Item implements Serializable {

    public String name;
    public String address;
    public String snippet;
    public String city;
    public String province;
    //添加经度，纬度，地区名称判定自动补充
    public String area;
    /**
     * Coordinates are doubles here, unlike the string lat and lng of the other address types, and
     * they default to 0.0.
     */
    public double longitude;
    public double latitude;
}
