/*
 * RecyclerView adapter for the home page's staff ranking. An optional header view, when set, takes
 * adapter position 0 and adds one to the count. getItemViewType marks that position TYPE_HEADER,
 * and onCreateViewHolder wraps the header directly while inflating every other row from
 * item_star_staff and scaling it. Myholder looks up its views unless it wraps the header. Its load
 * fills the name, avatar, order count and work types, shows a badge for positions 0 to 2, and
 * opens StaffInfoActivity on tap.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.view.WorkTypeView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 首页员工列表
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Myholder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private Context context;
    private List<StaffInfoItem> list;
    /**
     * When non-null, this view is shown at position 0 in place of a staff row.
     */
    private View mHeaderView;

    public HomeAdapter(Context context, List<StaffInfoItem> list) {
        this.context = context;
        this.list = list;
    }




    @Override
    public int getItemViewType(int position) {
        // With no header every position is TYPE_NORMAL; with a header only position 0 is
        // TYPE_HEADER.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header holder wraps the one stored view instead of inflating a new row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Myholder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_star_staff, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Myholder(view);

    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {

        // Normal rows load the list entry at the adapter position, and header rows need no
        // binding.
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof Myholder) {


                holder.load(list.get(position));
                return;
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

    }

    @Override
    public int getItemCount() {
        // A list of 5 staff gives 5 rows, or 6 with a header.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }


    /**
     * Base holder that lets the adapter call load with a StaffInfoItem on any row holder.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(StaffInfoItem po);
    }

    public class Myholder extends ViewHolder {
        //        点击透明点
        private LinearLayout item_star_staff_ll;
        //        第一名
        private ImageView item_star_staff_num_img;
        private TextView item_star_staff_num_tv;
        //        员工头像
        private SimpleDraweeView item_star_staff_img;
        //        员工姓名
        private TextView item_star_staff_name;
        //        员工接单数量
        private TextView item_star_staff_count;
        //        服务范围
        private WorkTypeView item_staff_worktype;

        public Myholder(View itemView) {
            super(itemView);


            // The header holder skips the lookups, so its fields stay null and load must not be
            // called on it.
            if (itemView == mHeaderView) {
                return;
            }
            item_star_staff_ll = itemView.findViewById(R.id.item_star_staff_ll);
            item_star_staff_num_img = itemView.findViewById(R.id.item_star_staff_num_img);
            item_star_staff_num_tv = itemView.findViewById(R.id.item_star_staff_num_tv);
            item_star_staff_img = itemView.findViewById(R.id.item_star_staff_img);
            item_star_staff_name = itemView.findViewById(R.id.item_star_staff_name);
            item_star_staff_count = itemView.findViewById(R.id.item_star_staff_count);
            item_staff_worktype = itemView.findViewById(R.id.item_star_staff_worktype);
        }

        @Override
        public void load(final StaffInfoItem po) {
            item_star_staff_name.setText(po.truename);
            item_star_staff_img.setImageURI(po.headurl);
            // The order count is appended to the text of the label string resource.
            item_star_staff_count.setText(context.getResources().getString(R.string.jiedanshuliang_m) + po.count);
            item_staff_worktype.setItemlist(po.type);
            // Integer addition runs before string concatenation, so position 0 shows "1" and
            // position 9 shows "10".
            item_star_staff_num_tv.setText(po.position + 1 + "");

            // Positions 0, 1 and 2 each show their own badge image with white number text. Any
            // other position hides both the image and the number, so only the top three rows carry
            // a rank mark.
            if (po.position == 0) {
                item_star_staff_num_img.setVisibility(View.VISIBLE);
                item_star_staff_num_tv.setVisibility(View.VISIBLE);
                item_star_staff_num_img.setImageResource(R.mipmap.sy_jin);
                item_star_staff_num_tv.setTextColor(context.getResources().getColor(R.color.white));
            } else if (po.position == 1) {
                item_star_staff_num_img.setVisibility(View.VISIBLE);
                item_star_staff_num_tv.setVisibility(View.VISIBLE);
                item_star_staff_num_img.setImageResource(R.mipmap.sy_yin);
                item_star_staff_num_tv.setTextColor(context.getResources().getColor(R.color.white));
            } else if (po.position == 2) {
                item_star_staff_num_img.setVisibility(View.VISIBLE);
                item_star_staff_num_tv.setVisibility(View.VISIBLE);
                item_star_staff_num_img.setImageResource(R.mipmap.sy_tong);
                item_star_staff_num_tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                item_star_staff_num_img.setVisibility(View.GONE);
                item_star_staff_num_tv.setVisibility(View.GONE);
                item_star_staff_num_tv.setTextColor(context.getResources().getColor(R.color.gray_333));
            }
            // A tap opens StaffInfoActivity with the staff id as the "id" extra.
            item_star_staff_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, StaffInfoActivity.class)
                            .putExtra("id", po.id)
                    );
                }
            });
        }


    }
}
