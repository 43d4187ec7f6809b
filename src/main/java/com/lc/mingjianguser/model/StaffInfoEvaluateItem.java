/*
 * Wraps a list of staff reviews as one recycler adapter item; the list starts empty rather than
 * null.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StaffInfoEvaluateItem extends AppRecyclerAdapter.Item {

    public List<StaffEvaluateItem> list = new ArrayList<>();
}
