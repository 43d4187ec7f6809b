/*
 * Builds a staff member's detail page as one mixed list. The constructor maps four model classes
 * to four holders: StaffInfoItem to StaffInfoTopHolder, StaffInfoRecordItem to
 * StaffInfoRecordHolder, StaffInfoCertificateItem to StaffInfoCertificateHolder and
 * StaffInfoEvaluateItem to StaffInfoEvaluateHolder. The class of each added item then decides
 * which holder and layout draws it.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;

import com.lc.mingjianguser.holder.StaffInfoCertificateHolder;
import com.lc.mingjianguser.holder.StaffInfoEvaluateHolder;
import com.lc.mingjianguser.holder.StaffInfoRecordHolder;
import com.lc.mingjianguser.holder.StaffInfoTopHolder;
import com.lc.mingjianguser.model.StaffInfoCertificateItem;
import com.lc.mingjianguser.model.StaffInfoEvaluateItem;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.model.StaffInfoRecordItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class StaffHomeInfoAdapter extends AppRecyclerAdapter {

	private Context context;

	public StaffHomeInfoAdapter(Context context) {
		super(context);
		this.addItemHolder(StaffInfoItem.class, StaffInfoTopHolder.class);
		this.addItemHolder(StaffInfoRecordItem.class, StaffInfoRecordHolder.class);
		this.addItemHolder(StaffInfoCertificateItem.class, StaffInfoCertificateHolder.class);
		this.addItemHolder(StaffInfoEvaluateItem.class, StaffInfoEvaluateHolder.class);
	}
}
