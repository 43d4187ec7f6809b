/*
 * Holds one saved address as strings, as a serializable recycler adapter item.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class AddressItem extends AppRecyclerAdapter.Item implements Serializable {

    public String id;
    public String name;
    public String mobile;
    public String address;
    public String lat;
    public String lng;
    public String sex;
}
