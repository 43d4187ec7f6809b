package com.lc.mingjianguser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for a list that has nothing to show: 0 the load failed, 1 the list is empty. A tap
 * anywhere on it asks the listener to load again. Hidden until shown.
 */
public class ErrorView extends FrameLayout {

    public interface OnClickErrorListener {
        void onErrorClick();
    }

    private final TextView message;
    private OnClickErrorListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.parseColor("#999999"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The message fills the view and takes the taps, so a click listener set on the view
        // itself (e.g. by view binding) does not replace the retry.
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorClick();
                }
            }
        });
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setOnClickErrorListener(OnClickErrorListener listener) {
        this.listener = listener;
    }

    /**
     * @param type 0 the load failed, 1 nothing to show
     */
    public void showErrorView(int type) {
        message.setText(type == 0 ? "加载失败，点击重试" : "暂无数据，点击刷新");
        setVisibility(VISIBLE);
    }

    public void hiddenErrorView() {
        setVisibility(GONE);
    }
}
