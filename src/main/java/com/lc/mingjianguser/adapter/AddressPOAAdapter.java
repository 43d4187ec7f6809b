/*
 * Lists AMap PoiItem search results and returns the tapped one to the address chooser. setItems
 * swaps in a new result list and redraws, and onCreateViewHolder inflates each row and passes it
 * through the scale helper. onBindViewHolder shows the title and a joined address and marks the
 * first row in red. A tap copies the PoiItem's fields into the single shared searchAddress and
 * passes it to ChooseAddressActivity when that instance exists. It then finishes the hosting
 * SearchAddressActivity.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ChooseAddressActivity;
import com.lc.mingjianguser.activity.SearchAddressActivity;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

/**
 * 地址页面poa列表适配器
 */
public class AddressPOAAdapter extends RecyclerView.Adapter<AddressPOAAdapter.ViewHolder> {
    //搜索poa地址数据源
    public ArrayList<PoiItem> items;
    //    搜索poa地址数据对象
    public SearchAddress searchAddress;
    public Context context;

    /**
     * Keeps the given list by reference and refreshes every row. Null is accepted, since
     * getItemCount then reports 0.
     */
    public void setItems(ArrayList<PoiItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public AddressPOAAdapter(Context context) {
        this.context = context;
        searchAddress = new SearchAddress();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_poa_address_list, parent, false);
        // The view returned by loadViewGroup, not the raw inflated one, becomes the holder's item
        // view.
        itemView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //poa对象
        final PoiItem item = items.get(position);

        holder.mPoaTitle.setText(item.getTitle());
        // The parts are joined with no separator: province "A", city "B", ad name "C" and snippet
        // "D" show as "ABCD".
        holder.mPoaAddress.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());

        // Row 0 gets the red icon and red text, and every other row gets the black icon and gray
        // text. Both branches set all three views, so a recycled row never keeps the other style.
        if (position == 0) {
            holder.mPoaIv.setImageResource(R.mipmap.red_dw);
            holder.mPoaTitle.setTextColor(context.getResources().getColor(R.color.red_ea5555));
            holder.mPoaAddress.setTextColor(context.getResources().getColor(R.color.red_ea5555));
        } else {
            holder.mPoaIv.setImageResource(R.mipmap.black_dw);
            holder.mPoaTitle.setTextColor(context.getResources().getColor(R.color.gray_2a2a2a));
            holder.mPoaAddress.setTextColor(context.getResources().getColor(R.color.gray_2a2a2a));
        }

        //item点击事件
        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same SearchAddress instance is overwritten on each tap and handed on, so a
                // receiver that keeps it will see the values of later taps.
                searchAddress.province = item.getProvinceName();//省
                searchAddress.city = item.getCityName();//市
                searchAddress.area = item.getAdName();//区
                searchAddress.name = item.getTitle();//小区
                searchAddress.address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();//地址
                searchAddress.latitude = item.getLatLonPoint().getLatitude();//纬度
                searchAddress.longitude = item.getLatLonPoint().getLongitude();//经度
                searchAddress.snippet = item.getSnippet();//详细地址

                // The hosting context must be a SearchAddressActivity, because it is cast and
                // finished after the chooser is notified.
                if (ChooseAddressActivity.chooseAddA != null) {
                    ChooseAddressActivity.chooseAddA.choosefinish(searchAddress);
                }
                ((SearchAddressActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.poa_title)
        TextView mPoaTitle;
        @BoundView(R.id.poa_iv)
        ImageView mPoaIv;
        @BoundView(R.id.poa_address)
        TextView mPoaAddress;
        @BoundView(R.id.poa_ll)
        LinearLayout mLl;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }

    }
}
