/*
 * Each constructor adds five child views, all unselected, and keeps their look tied to one
 * selection index. setSelect colours the stars up to that index and marks them selected, and a
 * star's click calls setSelect with its own index before telling the listener.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of 5 stars (plain coloured squares sized in design px). A click on star i selects
 * stars 0..i and reports i; setSelect does not report.
 */
public class AppStart extends LinearLayout {

    private static final int COUNT = 5;
    /**
     * Sizes and gaps are raw pixels, as LayoutParams and margins take them.
     */
    private static final int SIZE = 40;
    private static final int GAP = 12;
    private static final int ON = 0xFFFFB400;
    private static final int OFF = 0xFFDDDDDD;

    private OnItemSelectListener listener;

    public AppStart(Context context) {
        super(context);
        addStars();
    }

    public AppStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStars();
    }

    public AppStart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addStars();
    }

    private void addStars() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            View star = new View(getContext());
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                    if (listener != null) {
                        listener.onItemSelect(index);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(SIZE, SIZE);
            // Every star but the last gets the gap, so the row ends flush.
            lp.rightMargin = i < COUNT - 1 ? GAP : 0;
            addView(star, lp);
        }
        // Starts with none selected; without this the stars would have no background colour.
        setSelect(-1);
    }

    /** Selects stars 0..index (-1 for none). */
    public void setSelect(int index) {
        for (int i = 0; i < COUNT; i++) {
            View star = getChildAt(i);
            // setSelect(2) turns stars 0, 1 and 2 on and stars 3 and 4 off; any index of 4 or more
            // selects all, and any index below 0 selects none.
            star.setSelected(i <= index);
            star.setBackgroundColor(i <= index ? ON : OFF);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
