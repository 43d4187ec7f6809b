/*
 * Holds one message with its creation time as a string, as a serializable recycler adapter item.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class MessageItem extends AppRecyclerAdapter.Item implements Serializable {

    public String id;
    public String content;
    public String create_time;

}
