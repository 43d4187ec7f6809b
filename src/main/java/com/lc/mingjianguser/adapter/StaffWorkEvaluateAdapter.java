/*
 * Binds a list of staff evaluations into list rows. getView inflates item_work_evaluate only when
 * no row is passed in, scales it with ScaleScreenHelperFactory, and keeps its six child views in a
 * ViewHolder set as the row's tag. On every call it refills those views from the item at that
 * position. The adapter keeps the caller's list by reference, not as a copy.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.model.StaffEvaluateItem;
import com.lc.mingjianguser.view.RatingBar;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 员工评价
 */
public class StaffWorkEvaluateAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Same list object the caller passed in; the count, items and last-row check all read it, so
     * it must not be null.
     */
    private List<StaffEvaluateItem> list;

    public StaffWorkEvaluateAdapter(Context context, List<StaffEvaluateItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply the root's XML layout
            // params; the row is then rescaled before its children are looked up.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_evaluate, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_evaluate_img = convertView.findViewById(R.id.item_evaluate_img);
            holder.item_evaluate_name = convertView.findViewById(R.id.item_evaluate_name);
            holder.item_evaluate_time = convertView.findViewById(R.id.item_evaluate_time);
            holder.item_evaluate_content = convertView.findViewById(R.id.item_evaluate_content);
            holder.item_evaluate_star = convertView.findViewById(R.id.item_evaluate_star);
            holder.item_evaluate_line = convertView.findViewById(R.id.item_evaluate_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_evaluate_img.setImageURI(list.get(position).headurl);
        holder.item_evaluate_name.setText(list.get(position).username);
        holder.item_evaluate_time.setText(list.get(position).create_time);
        holder.item_evaluate_content.setText(list.get(position).content);
        holder.item_evaluate_star.setClickable(false);
        // ava must parse as a float, e.g. "4.5" gives four and a half stars; an empty or
        // non-numeric string throws here.
        holder.item_evaluate_star.setStar(Float.parseFloat(list.get(position).ava));
        if (list.size() > 0) {
            // Hides the divider only on the final row: with three items, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE, set explicitly because recycled rows keep their old
            // visibility.
            if (position == list.size() - 1) {
                holder.item_evaluate_line.setVisibility(View.GONE);
            } else {
                holder.item_evaluate_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView item_evaluate_img;
        private TextView item_evaluate_name;
        private TextView item_evaluate_time;
        private TextView item_evaluate_content;
        private RatingBar item_evaluate_star;
        private View item_evaluate_line;
    }
}
