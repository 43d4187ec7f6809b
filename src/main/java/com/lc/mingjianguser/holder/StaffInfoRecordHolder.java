/*
 * Binds one work-record row of a recycler list. The row's layout holds an AppAdaptList, and load
 * gives it a StaffRecordAdapter over the item's list.
 */
package com.lc.mingjianguser.holder;

import android.content.Context;
import android.view.View;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.StaffRecordAdapter;
import com.lc.mingjianguser.model.StaffInfoRecordItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.AppAdaptList;

public class StaffInfoRecordHolder extends AppRecyclerAdapter.ViewHolder<StaffInfoRecordItem> {

    @BoundView(R.id.item_staff_record_lv)
    private AppAdaptList item_staff_record_lv;

    public StaffInfoRecordHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int i, StaffInfoRecordItem item) {
        // A new adapter is built on every bind, so a reused holder drops the previous item's
        // records.
        item_staff_record_lv.setAdapter(new StaffRecordAdapter(context,item.list));
    }

    @Override
    public int resourceId() {
        return R.layout.item_staff_record;
    }

    @Override
    public boolean reuse() {
        return true;
    }
}
