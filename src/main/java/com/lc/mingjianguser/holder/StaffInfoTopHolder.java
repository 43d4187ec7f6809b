/*
 * Binds the header row of a staff detail list from one StaffInfoItem. It sets the collect icon,
 * head image, name, star rating, order count and work types. A tap on the collect area is passed
 * to the StaffInfoActivity instance held in StaffInfoActivity.staffInfoA, if one is stored there.
 */
package com.lc.mingjianguser.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.view.RatingBar;
import com.lc.mingjianguser.view.WorkTypeView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class StaffInfoTopHolder extends AppRecyclerAdapter.ViewHolder<StaffInfoItem> {

    @BoundView(R.id.item_staff_img)
    private SimpleDraweeView item_staff_img;
    @BoundView(R.id.item_staff_name)
    private TextView item_staff_name;
    @BoundView(R.id.item_staff_star)
    private RatingBar item_staff_star;
    @BoundView(R.id.item_staff_num)
    private TextView item_staff_num;
    @BoundView(R.id.item_staff_worktype)
    private WorkTypeView item_staff_worktype;
    @BoundView(R.id.item_staff_collect_ll)
    private LinearLayout item_staff_collect_ll;
    @BoundView(R.id.item_staff_collect_img)
    private ImageView item_staff_collect_img;

    public StaffInfoTopHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int i, final StaffInfoItem item) {
        // "1" selects zy_shoucang2. Any other value, "" included, selects zy_shoucang.
        if (item.collect.equals("1")){
            item_staff_collect_img.setImageResource(R.mipmap.zy_shoucang2);
        } else {
            item_staff_collect_img.setImageResource(R.mipmap.zy_shoucang);
        }

        item_staff_img.setImageURI(item.headurl);
        item_staff_name.setText(item.truename);
        // Makes the rating display-only, so a tap cannot change the shown score.
        item_staff_star.setClickable(false);
        // An empty score (no rating yet) shows no stars; "4.5" fills four and a half.
        item_staff_star.setStar(item.score.equals("") ? 0 : Float.parseFloat(item.score));
        // The count is appended straight after the resource text, e.g. a count of "12" gives that
        // label followed by 12.
        item_staff_num.setText(context.getResources().getString(R.string.jiedanshuliang_m) + item.count);
        item_staff_worktype.setItemlist(item.type);

        // The listener is set again on every bind and captures this bind's final item, so a reused
        // holder sends the current item's collect_id and collect flag. Without a stored activity
        // the tap does nothing.
        item_staff_collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StaffInfoActivity.staffInfoA != null){
                    StaffInfoActivity.staffInfoA.collect(item.collect_id,item.collect);
                }
            }
        });
    }

    @Override
    public int resourceId() {
        return R.layout.item_staff_top;
    }

    @Override
    public boolean reuse() {
        return true;
    }
}
