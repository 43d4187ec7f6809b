/*
 * Shows address search results, one row per SearchAddress with its name and address. Tapping a row
 * opens SearchAddressActivity and passes the whole SearchAddress object as the "address" extra.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.SearchAddressActivity;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 发布位置列表adapter
 */
public class SearchAddressAdapter extends AppRecyclerAdapter {

	public SearchAddressAdapter(Context context) {
		super(context);
		this.addItemHolder(SearchAddress.class, SearchAddressHolder.class);

	}

	public static class SearchAddressHolder extends AppRecyclerAdapter.ViewHolder<SearchAddress> {


		@BoundView(R.id.item_search_tv_title)
		private TextView item_search_tv_title;
		@BoundView(R.id.item_search_address_line)
		private TextView item_search_address_line;
		@BoundView(R.id.item_search_ll)
		private LinearLayout item_search_ll;
		@BoundView(R.id.item_search_tv_address)
		private TextView item_search_tv_address;



		public SearchAddressHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);

		}

		@Override
		public void load( final int position, final SearchAddress item) {

			item_search_tv_title.setText(item.name);
            item_search_tv_address.setText(item.address);

			item_search_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Putting the item itself into the Intent compiles only because SearchAddress
					// is Serializable or Parcelable; the object travels in the extra rather than
					// only an id.
					context.startActivity(new Intent(context, SearchAddressActivity.class)
							.putExtra("address", item));
				}
			});

		}

		@Override
		public int resourceId() {
			return R.layout.item_search_address;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}

}
