package com.lc.mingjianguser.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.view.AppStart;

/**
 * The star row the user rates a part of a finished job with (EvaluateActivity).
 */
public class EvaluateView extends AppStart {

    public EvaluateView(Context context) {
        super(context);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
