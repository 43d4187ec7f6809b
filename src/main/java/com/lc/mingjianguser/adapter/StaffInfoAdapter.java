/*
 * Lists staff members, each row showing an avatar, a name, rating stars, distance, order count and
 * work types. A tap opens StaffInfoActivity with the member's id. A long press calls delete with
 * the row's collect_id on the static CollectActivity.collectA, but only while that reference is
 * set.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.CollectActivity;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.view.RatingBar;
import com.lc.mingjianguser.view.WorkTypeView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 员工列表adapter
 */
public class StaffInfoAdapter extends AppRecyclerAdapter {

    public StaffInfoAdapter(Context context) {
        super(context);
        addItemHolder(StaffInfoItem.class, StaffInfoHolder.class);
    }

    public static class StaffInfoHolder extends AppRecyclerAdapter.ViewHolder<StaffInfoItem> {

        @BoundView(R.id.item_staff_ll)
        private LinearLayout item_staff_ll;
        @BoundView(R.id.item_staff_img)
        private SimpleDraweeView item_staff_img;
        @BoundView(R.id.item_staff_name)
        private TextView item_staff_name;
        @BoundView(R.id.item_staff_star)
        private RatingBar item_staff_star;
        @BoundView(R.id.item_staff_distance)
        private TextView item_staff_distance;
        @BoundView(R.id.item_staff_num)
        private TextView item_staff_num;
        @BoundView(R.id.item_staff_worktype)
        private WorkTypeView item_staff_worktype;


        public StaffInfoHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);

        }

        @Override
        public void load(final int position, final StaffInfoItem item) {
            item_staff_name.setText(item.truename);
            item_staff_img.setImageURI(item.headurl);
            // The stars are for display only here, so the user cannot change the rating by
            // tapping.
            item_staff_star.setClickable(false);
            // score is a numeric string such as "4.5"; an empty one (no rating yet) shows no stars.
            item_staff_star.setStar(item.score.equals("") ? 0 : Float.parseFloat(item.score));
            // Distance and count are appended as they are to label prefixes taken from string
            // resources.
            item_staff_distance.setText(context.getResources().getString(R.string.juli_m) + item.dis);
            item_staff_num.setText(context.getResources().getString(R.string.jiedanshuliang_m) + item.count);
            // The type value is handed straight to WorkTypeView, which renders it.
            item_staff_worktype.setItemlist(item.type);
            item_staff_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the member's id under the "id" extra.
                    context.startActivity(new Intent(context, StaffInfoActivity.class)
                            .putExtra("id", item.id));
                }
            });
            item_staff_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // When collectA is set, the press is consumed and the entry is deleted by
                    // collect_id, so the click does not fire; collect_id matters only on this
                    // path.
                    if (CollectActivity.collectA != null) {
                        CollectActivity.collectA.delete(item.collect_id);
                        return true;
                    }
                    // Elsewhere the press is left unconsumed, so releasing it fires the click
                    // listener above.
                    return false;
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_staff;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }

}
