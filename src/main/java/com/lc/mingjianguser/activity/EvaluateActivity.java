/*
 * Collects a written review and three star ratings for one order and submits them through GetEva.
 * The order number arrives in the Intent extra "order_number". Each star row reports its selected
 * index to a listener, which stores that index and the matching 1-based score string. The confirm
 * button checks that text was entered, copies all five values into the request and runs it. On
 * success the screen closes, and the server's message is shown when the request ends.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetEva;
import com.lc.mingjianguser.view.EvaluateView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppStart;

/**
 * 服务评价
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.evaluate_order_num)
    private TextView evaluate_order_num;
    @BoundView(R.id.evaluate_taidu_star)
    private EvaluateView evaluate_taidu_star;
    @BoundView(R.id.evaluate_nengli_star)
    private EvaluateView evaluate_nengli_star;
    @BoundView(R.id.evaluate_zhiliang_star)
    private EvaluateView evaluate_zhiliang_star;
    @BoundView(R.id.evaluate_content)
    private EditText evaluate_content;
    @BoundView(isClick = true, value = R.id.evaluate_sure)
    private TextView evaluate_sure;

    private String order_number = "";
    private String content = "";
    /**
     * Star rows start at index 4. The value sent is the index plus one, so "5" until a row is
     * changed.
     */
    private int star1 = 4;
    private int star2 = 4;
    private int star3 = 4;
    /**
     * These are the score strings sent to the server. The listeners keep them in step with star1
     * to star3, so index 2 gives "3".
     */
    private String att = "5";
    private String eng = "5";
    private String que = "5";

    private GetEva getEva = new GetEva(new AsyCallBack<GetEva.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetEva.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Only a successful submit closes the screen; on failure the user keeps their input
            // and can retry.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Shown and sent as it arrives; it is null if the extra is missing.
        order_number = getIntent().getStringExtra("order_number");
        initView();
    }

    private void initView() {
        title_bar_text.setText("服务评价");
        evaluate_order_num.setText(order_number);
        // Index 4 matches the starting values of star1 and att, so the row shows what will be
        // sent. The other two rows do the same.
        evaluate_taidu_star.setSelect(4);
        evaluate_taidu_star.setOnItemSelectListener(new AppStart.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                star1 = index;
                // Index to score: index 0 becomes "1", and index 4 becomes "5".
                att = (star1 + 1) + "";
            }
        });
        evaluate_nengli_star.setSelect(4);
        evaluate_nengli_star.setOnItemSelectListener(new AppStart.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                star2 = index;
                eng = (star2 + 1) + "";
            }
        });
        evaluate_zhiliang_star.setSelect(4);
        evaluate_zhiliang_star.setOnItemSelectListener(new AppStart.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                star3 = index;
                que = (star3 + 1) + "";
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.evaluate_sure:
                content = evaluate_content.getText().toString().trim();
                // Review text is required after trimming. The ratings need no check, since they
                // start at "5".
                if (content.equals("")) {
                    UtilToast.show("请输入服务评价");
                } else {
                    getEva.order_number = order_number;
                    getEva.att = att;
                    getEva.eng = eng;
                    getEva.que = que;
                    getEva.content = content;
                    // The same GetEva object is reused for each press, with its fields overwritten
                    // before each run.
                    getEva.execute();
                }
                break;
        }
    }
}
