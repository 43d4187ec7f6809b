/*
 * Order review list. The constructor registers EvaluateHolder for EvaluateItem rows, and load
 * fills each row with the reviewer's name, avatar image URI, time and comment text. It also sets a
 * star rating that the user cannot change.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.model.EvaluateItem;
import com.lc.mingjianguser.view.RatingBar;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 订单评价列表
 */
public class EvaluateAdapter extends AppRecyclerAdapter {
    public EvaluateAdapter(Context context) {
        super(context);
        addItemHolder(EvaluateItem.class, EvaluateHolder.class);
    }

    public static class EvaluateHolder extends ViewHolder<EvaluateItem> {
        @BoundView(R.id.item_evaluate_ll)
        private LinearLayout item_evaluate_ll;
        @BoundView(R.id.item_evaluate_img)
        private SimpleDraweeView item_evaluate_img;
        @BoundView(R.id.item_evaluate_name)
        private TextView item_evaluate_name;
        @BoundView(R.id.item_evaluate_time)
        private TextView item_evaluate_time;
        @BoundView(R.id.item_evaluate_star)
        private RatingBar item_evaluate_star;
        @BoundView(R.id.item_evaluate_content)
        private TextView item_evaluate_content;

        public EvaluateHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, EvaluateItem item) {
            item_evaluate_name.setText(item.name);
            item_evaluate_img.setImageURI(item.img);
            item_evaluate_time.setText(item.time);
            item_evaluate_content.setText(item.content);
            // Made non-clickable so that a tap cannot change the rating shown.
            item_evaluate_star.setClickable(false);
            // star arrives as text and is parsed, so "4.5" sets 4.5 stars. A null star throws
            // NullPointerException and a non-numeric one throws NumberFormatException.
            item_evaluate_star.setStar(Float.parseFloat(item.star));

        }

        @Override
        public boolean reuse() {
            return true;
        }

        /**
         * resourceId supplies the row layout, and reuse returns true for every row.
         */
        @Override
        public int resourceId() {
            return R.layout.item_evaluate;
        }
    }
}
