/*
 * Binds one evaluation row of a recycler list. The row's layout holds an AppAdaptList, and load
 * gives it a StaffWorkEvaluateAdapter over the item's list.
 */
package com.lc.mingjianguser.holder;

import android.content.Context;
import android.view.View;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.StaffWorkEvaluateAdapter;
import com.lc.mingjianguser.model.StaffInfoEvaluateItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.AppAdaptList;

public class StaffInfoEvaluateHolder extends AppRecyclerAdapter.ViewHolder<StaffInfoEvaluateItem> {

    @BoundView(R.id.item_staff_evaluate_lv)
    private AppAdaptList item_staff_evaluate_lv;

    public StaffInfoEvaluateHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int i, StaffInfoEvaluateItem item) {
        // A new adapter is built on every bind, so a reused holder never shows the previous item's
        // evaluations.
        item_staff_evaluate_lv.setAdapter(new StaffWorkEvaluateAdapter(context,item.list));
    }

    @Override
    public int resourceId() {
        return R.layout.item_staff_evaluate;
    }

    @Override
    public boolean reuse() {
        return true;
    }
}
