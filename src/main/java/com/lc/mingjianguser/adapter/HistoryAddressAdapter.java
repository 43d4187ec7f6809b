/*
 * ListView adapter that shows the address text of each HistoryAddressItem in a search-history
 * list. It inflates a row only when no recycled view is offered and caches the row's views in a
 * tagged holder.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.model.HistoryAddressItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 搜索历史地址
 */
public class HistoryAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so it must be non-null.
     */
    private List<HistoryAddressItem> list;

    public HistoryAddressAdapter(Context context, List<HistoryAddressItem> list) {
        this.context = context;
        this.list = list;
    }

    private class ViewHolder {
        //        点击查看整个列表
        private LinearLayout item_history_address_ll;
        //        地址名称
        private TextView item_history_address_tv;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated, scaled and tagged with its holder. A recycled row takes the
        // holder from its tag and skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_history_address, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();
            holder.item_history_address_ll = view.findViewById(R.id.item_history_address_ll);
            holder.item_history_address_tv = view.findViewById(R.id.item_history_address_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.item_history_address_tv.setText(list.get(i).address);


        return view;
    }
}
