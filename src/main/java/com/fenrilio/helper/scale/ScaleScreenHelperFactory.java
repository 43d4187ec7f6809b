/*
 * Multiplies every pixel value of a view tree by the screen width over 750: layout width and
 * height, margins, padding and text size, recursing into children. On a 1080 px wide screen the
 * ratio is 1.44, so a 100 px design width becomes 144 px.
 */
package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layouts are written in pixels of a 750 px wide design; this converts them to the screen by
 * screenWidth / 750. Scaling is done in place and is not idempotent: scale each view once.
 */
public class ScaleScreenHelperFactory {

    private static final float DESIGN_WIDTH = 750f;
    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public ViewGroup loadViewGroup(ViewGroup root) {
        loadView(root);
        return root;
    }

    /** Same as loadViewGroup for a root of any view type. */
    public View loadView(View view) {
        float ratio = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        scale(view, ratio);
        return view;
    }

    public void loadViewSize(TextView view, int designPx) {
        float ratio = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        // Sets the size from the design value rather than from the current size, so repeating it
        // gives the same result.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, designPx * ratio);
    }

    private static void scale(View view, float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
            // constants, and 0 stays 0.
            if (lp.width > 0) {
                lp.width = px(lp.width, ratio);
            }
            if (lp.height > 0) {
                lp.height = px(lp.height, ratio);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(px(mp.leftMargin, ratio), px(mp.topMargin, ratio),
                        px(mp.rightMargin, ratio), px(mp.bottomMargin, ratio));
            }
            // Reassigned so the parent lays the view out again with the new values.
            view.setLayoutParams(lp);
        }
        view.setPadding(px(view.getPaddingLeft(), ratio), px(view.getPaddingTop(), ratio),
                px(view.getPaddingRight(), ratio), px(view.getPaddingBottom(), ratio));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is already in pixels, so this multiplies whatever size is current, which
            // is why a second pass scales twice.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), ratio);
            }
        }
    }

    /** Keeps non-zero sizes non-zero. */
    private static int px(int design, float ratio) {
        int px = Math.round(design * ratio);
        // On a 320 px screen (ratio about 0.427), 1 px rounds to 0, so it becomes 1; -1 likewise
        // stays -1.
        return px == 0 && design != 0 ? (design > 0 ? 1 : -1) : px;
    }
}
