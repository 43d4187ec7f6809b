// Stand-in for MTSortButton's DynamicSoreView (fj.mtsortbutton.lib), written from this app's calls: pages a
// list eight items a page (four columns); each page inflates the given layout and is filled by IDynamicSore.
package fj.mtsortbutton.lib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import fj.mtsortbutton.lib.Interface.IDynamicSore;

public class DynamicSoreView extends ViewPager {
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;
    private IDynamicSore iDynamicSore;
    private int layoutId;

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiDynamicSore(IDynamicSore iDynamicSore) {
        this.iDynamicSore = iDynamicSore;
    }

    public DynamicSoreView setGridView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public void setNumColumns(GridView gridView) {
        gridView.setNumColumns(COLUMNS);
    }

    public void init(final List list) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                iDynamicSore.setGridView(page, position, new ArrayList(
                        list.subList(position * PAGE_SIZE, Math.min(list.size(), (position + 1) * PAGE_SIZE))));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
