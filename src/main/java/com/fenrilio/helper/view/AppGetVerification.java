/*
 * A one-second tick posted on the view counts down from 60 while the text shows the seconds left.
 * At zero, or when the view leaves the window, the saved text comes back and the counter clears.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button: startCountDown shows the remaining seconds for 60 s, ignoring clicks,
 * then restores its text. The lock is internal, so a caller's setClickable stays as set.
 */
public class AppGetVerification extends TextView {

    private static final int SECONDS = 60;

    /**
     * Seconds still to run; while this is above zero, performClick refuses clicks.
     */
    private int left;
    private CharSequence idleText;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From 60 the text reads 60s, and after 59 ticks it reads 1s; the 60th tick reaches
            // zero and stops, so the count lasts 60 s.
            left--;
            if (left > 0) {
                showLeft();
            } else {
                stop();
            }
        }
    };

    public AppGetVerification(Context context) {
        super(context);
    }

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppGetVerification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        // A second start while counting is ignored, so idleText is not overwritten with a seconds
        // label.
        if (left > 0) {
            return;
        }
        idleText = getText();
        left = SECONDS;
        showLeft();
    }

    private void showLeft() {
        setText(left + "s");
        postDelayed(tick, 1000);
    }

    private void stop() {
        // Drops a pending tick when stop comes from detaching, so the countdown does not go on.
        removeCallbacks(tick);
        if (idleText != null) {
            setText(idleText);
        }
        left = 0;
    }

    @Override
    public boolean performClick() {
        // Short-circuits while counting, so the click listener is never reached.
        return left <= 0 && super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (left > 0) {
            stop();
        }
    }
}
