/*
 * Draws a 0-to-5 score as a row of five stars. setStar clamps the score and asks for a redraw.
 * onMeasure asks for five 14dp cells with a quarter cell between them, plus padding. onDraw first
 * fits the cell size s to the space it was actually given. It then builds a single star path in an
 * s-by-s box and reuses it for every cell: each star is painted grey, then repainted gold, clipped
 * to the fraction of that cell the score fills.
 */
package com.lc.mingjianguser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a score of 0 to 5 as five stars, filled in proportion (4.5 fills four and a half).
 */
public class RatingBar extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float star;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStar(float star) {
        // Clamping keeps the score in 0..5, so no cell can get a fill above one. A score of 7
        // becomes 5, and -1 becomes 0.
        this.star = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, size is 28 and the gap is 28 / 4 = 7 (integer division), so the wanted
        // width is 5 * 28 + 7 * 4 = 168 plus padding.
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        int width = size * STARS + size / 4 * (STARS - 1) + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star takes a cell of size s, with a quarter of s between cells.
        float s = Math.min(height, width / (STARS + (STARS - 1) / 4f));
        // With a content width of 168, s is min(height, 168 / 6) = 28. A view given no room draws
        // nothing.
        if (s <= 0) {
            return;
        }
        path.reset();
        float r = s / 2;
        // The ten points alternate between the outer radius r (even i) and the inner radius 0.4r.
        // They start straight up and step 36 degrees, centred on (r, r), so the star fills a box
        // at the origin.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // This centres the row of cells vertically when the height is larger than s.
        float top = getPaddingTop() + (height - s) / 2;
        for (int i = 0; i < STARS; i++) {
            // A step of 1.25s is one cell plus the quarter-cell gap, the same spacing onMeasure
            // assumed.
            float left = getPaddingLeft() + i * s * 1.25f;
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawPath(path, paint);
            // For a score of 3.5, cells 0 to 2 get a fill of 1, cell 3 gets 0.5 and is clipped to
            // its left half, and cell 4 gets 0 and stays grey.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, s * fill, s);
                paint.setColor(Color.parseColor("#ffb400"));
                canvas.drawPath(path, paint);
            }
            // Restoring undoes both the translate and the clip, so the next cell starts from the
            // untouched canvas.
            canvas.restore();
        }
    }
}
