/*
 * Lays tags out left to right and starts a new row when the next tag would overflow the content
 * width. setItemlist replaces every child with a styled tag. onMeasure measures the children and
 * sizes the group. onLayout places the children using the widths onMeasure stored, so it relies on
 * a measure pass having run first. Both walk the children with the same row-break rule and the
 * same gap, so the rows onLayout places match the size onMeasure reported.
 */
package com.lc.mingjianguser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows words as tags, left to right, wrapping to a new line when a row is full: a staff member's
 * work types (and, inside HistorySearchView, past searches).
 */
public class WorkTypeView extends ViewGroup {

    /**
     * The gap in pixels, used both between tags in a row and between rows.
     */
    private final int gap;

    public WorkTypeView(Context context) {
        this(context, null);
    }

    public WorkTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = dp(6);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setItemlist(List<String> items) {
        removeAllViews();
        // A null list clears the tags, just as an empty list does.
        if (items == null) {
            return;
        }
        for (String item : items) {
            TextView tag = new TextView(getContext());
            tag.setText(item);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(Color.parseColor("#2c7bff"));
            tag.setPadding(dp(8), dp(2), dp(8), dp(2));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(10));
            // The stroke is at least one pixel, because at density 1 dp(1) / 2 is 0.
            background.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#2c7bff"));
            tag.setBackground(background);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, maxWidth is unbounded, so no row ever wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are measured AT_MOST the content width, which stops a single tag from growing
        // wider than a line.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first tag of a row in place even when it alone fills the
            // line, so no empty rows are made. With maxWidth 100, a gap of 6 and tags 40, 40, 30:
            // x is 92 after two tags, 92 + 30 > 100, so the third tag wraps and y grows by the row
            // height plus 6.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // Subtracting the gap leaves the trailing gap after a row's last tag out of the width.
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row width comes from the bounds actually given, which can differ from the measure
        // spec, while the tag widths are the ones measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
