/*
 * Feeds a list or grid of work types from a BaseAdapter. Each WorkTypeItem row shows its name and
 * an image loaded from a fixed host prefix joined with the item's image path. Rows are recycled
 * through a holder kept in the view tag.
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
import com.lc.mingjianguser.model.WorkTypeItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class SortButtonAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<WorkTypeItem> data;

    public SortButtonAdapter(Context context, List<WorkTypeItem> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the WorkTypeItem, so getItem yields an Integer index that callers
     * must look up in their own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflation and screen scaling happen only for new views; recycled ones reuse the holder
        // from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_work_type, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_work_type_img = convertView.findViewById(R.id.item_work_type_img);
            holder.item_work_type_tv = convertView.findViewById(R.id.item_work_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_work_type_tv.setText(data.get(position).name);
        // image is treated as a path relative to the host, so the prefix is joined to it before
        // loading into the drawee view.
        holder.item_work_type_img.setImageURI("http://app-host.example/" + data.get(position).image);
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView item_work_type_img;
        TextView item_work_type_tv;
    }

}
