/*
 * Shows a staff member's certificates as list rows, each with a title and a view control. getView
 * reuses rows through a ViewHolder kept in the row's tag. On each bind it sets the certificate
 * name and a click listener that passes that item's picurl to StaffInfoActivity through its static
 * staffInfoA field.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.model.StaffCertificateItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 员工执证
 */
public class StaffWorkTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, kept by reference and read on every bind and every click.
     */
    private List<StaffCertificateItem> list;

    public StaffWorkTypeAdapter(Context context, List<StaffCertificateItem> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_cate_type, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_work_type_title = convertView.findViewById(R.id.item_work_type_title);
            holder.item_work_type_look = convertView.findViewById(R.id.item_work_type_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_work_type_title.setText(list.get(position).certificate);
        // A new listener is set on every bind, so a recycled row clicks through to its current
        // item rather than the one it first showed.
        holder.item_work_type_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If staffInfoA is null the click does nothing.
                if (StaffInfoActivity.staffInfoA != null) {
                    StaffInfoActivity.staffInfoA.show(list.get(position).picurl);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView item_work_type_title;
        private TextView item_work_type_look;
    }
}
