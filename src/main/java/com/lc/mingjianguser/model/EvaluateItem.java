/*
 * Holds one review as a serializable recycler adapter item, with the star value and time kept as
 * strings.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class EvaluateItem extends AppRecyclerAdapter.Item implements Serializable {

    public String img;
    public String name;
    public String time;
    public String star;
    public String content;

}
