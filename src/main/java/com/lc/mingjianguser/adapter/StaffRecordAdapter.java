/*
 * Shows a staff member's work experience in a BaseAdapter list. Each row shows the company name,
 * the position and a start~end period. A divider line sits under every entry except the last, so
 * the list ends without a trailing line. Rows are recycled through a holder kept in the view tag.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.model.StaffRecordItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StaffRecordAdapter extends BaseAdapter{

    private List<StaffRecordItem> list;
    private Context context;

    public StaffRecordAdapter(Context context, List<StaffRecordItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the StaffRecordItem itself, and getItemId returns the position as the id.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and screen scaling happen only for new views; recycled ones reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_experience, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.item_work_experience_company = convertView.findViewById(R.id.item_work_experience_company);
            viewHolder.item_work_experience_time = convertView.findViewById(R.id.item_work_experience_time);
            viewHolder.item_work_experience_position = convertView.findViewById(R.id.item_work_experience_position);
            viewHolder.item_work_experience_line = convertView.findViewById(R.id.item_work_experience_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_work_experience_company.setText(list.get(position).name);
        viewHolder.item_work_experience_position.setText(list.get(position).work);
        // The period is start_time and end_time joined with "~", shown exactly as stored with no
        // date parsing.
        viewHolder.item_work_experience_time.setText(list.get(position).start_time+"~"+list.get(position).end_time);

        // getView is only asked for positions below getCount, so the size check holds. The line is
        // hidden only at the last position and shown again elsewhere, because a recycled view may
        // have been the last row before.
        if (list.size()>0){
            if (position==list.size()-1){
                viewHolder.item_work_experience_line.setVisibility(View.GONE);
            }else {
                viewHolder.item_work_experience_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_work_experience_company;
        private TextView item_work_experience_time;
        private TextView item_work_experience_position;
        /**
         * Held as a plain View because it serves only as a divider whose visibility is toggled.
         */
        private View item_work_experience_line;
    }

}
