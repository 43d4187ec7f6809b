/*
 * Address list whose rows behave differently by the global BaseApplication.addressType string. The
 * constructor pairs AddressItem with AddressHolder, and the holder's load fills the name, mobile
 * and address text and wires the row listeners. With type "1" a tap opens the item for editing,
 * and with any other type it hands the chosen address back to a release screen. With type "2" a
 * long press asks AddressActivity to delete the row by id.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddAddressActivity;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.ReleaseActivity;
import com.lc.mingjianguser.fragment.ReleaseFragment;
import com.lc.mingjianguser.model.AddressItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 地址列表
 */
public class AddressAdapter extends AppRecyclerAdapter {
    public AddressAdapter(Context context) {
        super(context);
        addItemHolder(AddressItem.class, AddressHolder.class);

    }


    public static class AddressHolder extends ViewHolder<AddressItem> {
        @BoundView(R.id.item_address_name)
        private TextView item_address_name;
        @BoundView(R.id.item_address_mobile)
        private TextView item_address_mobile;
        @BoundView(R.id.item_address_info)
        private TextView item_address_info;
        @BoundView(R.id.item_address_ll)
        private LinearLayout item_address_ll;

        public AddressHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, AddressItem item) {
            item_address_name.setText(item.name);
            item_address_mobile.setText(item.mobile);
            item_address_info.setText(item.address);

            item_address_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Type "1" opens AddAddressActivity with type "2" and the whole AddressItem as
                    // an extra, so the editor starts filled from this row.
                    if (BaseApplication.addressType.equals("1")) {
                        context.startActivity(new Intent(context, AddAddressActivity.class)
                                .putExtra("type", "2")
                                .putExtra("AddressItem", item)
                        );
                    } else {
                        // Any other type is a selection. Each release screen whose static instance
                        // is non-null receives the address, lng, lat and id, and AddressActivity
                        // is closed. If both instances are null the tap does nothing.
                        if (ReleaseFragment.releaseF != null) {
                            ReleaseFragment.releaseF.choiceAddress(item.address, item.lng, item.lat, item.id);
                            BaseApplication.INSTANCE.finishActivity(AddressActivity.class);
                        }
                        if (ReleaseActivity.releaseA != null) {
                            ReleaseActivity.releaseA.choiceAddress(item.address, item.lng, item.lat, item.id);
                            BaseApplication.INSTANCE.finishActivity(AddressActivity.class);
                        }
                    }
                }
            });

            item_address_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion runs only when addressType is "2" and the static AddressActivity
                    // instance exists; returning true then consumes the long press.
                    if (BaseApplication.addressType.equals("2")) {
                        if (AddressActivity.addressA!=null){
                            AddressActivity.addressA.delete(item.id);
                            return true;
                        }
                    }

                    // Unconsumed otherwise, so in manage mode the click listener still runs when
                    // the finger lifts.
                    return false;
                }
            });

        }

        @Override
        public boolean reuse() {
            return true;
        }

        /**
         * resourceId names the row layout in which the bound fields are looked up.
         */
        @Override
        public int resourceId() {
            return R.layout.item_address;
        }
    }
}
