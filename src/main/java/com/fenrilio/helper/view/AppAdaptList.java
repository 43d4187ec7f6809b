/*
 * Measures as a ListView with its height limit lifted, so it lays out every row rather than only
 * the rows a parent would fit.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as all its rows, for use inside scrolling pages and rows.
 */
public class AppAdaptList extends ListView {

    public AppAdaptList(Context context) {
        super(context);
    }

    public AppAdaptList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppAdaptList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is left as given. An AT_MOST spec this large lets ListView add up all row heights,
        // and it is shifted by two because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
