// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner): one banner page; the constructor calls
// initView(itemView) to find the page's views, and updateUI(data) fills them for the page's item.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
