/*
 * Binds one certificate row of a recycler list. The row's layout holds an AppAdaptList, and load
 * gives it a StaffWorkTypeAdapter over the item's list.
 */
package com.lc.mingjianguser.holder;

import android.content.Context;
import android.view.View;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.StaffWorkTypeAdapter;
import com.lc.mingjianguser.model.StaffInfoCertificateItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.AppAdaptList;

public class StaffInfoCertificateHolder extends AppRecyclerAdapter.ViewHolder<StaffInfoCertificateItem> {

    @BoundView(R.id.item_staff_certificate_lv)
    private AppAdaptList item_staff_certificate_lv;

    public StaffInfoCertificateHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int i, StaffInfoCertificateItem item) {
        // A new adapter is built on every bind, so a reused holder never shows the previous item's
        // list.
        item_staff_certificate_lv.setAdapter(new StaffWorkTypeAdapter(context,item.list));
    }

    @Override
    public int resourceId() {
        return R.layout.item_staff_certificate;
    }

    @Override
    public boolean reuse() {
        return true;
    }
}
