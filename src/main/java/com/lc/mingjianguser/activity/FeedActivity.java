/*
 * Lets the user pick a feedback category, write a description, and submit both with the stored
 * user id. onCreate starts GetFeedbackCate, and its reply fills parallel lists of category items
 * and names and preselects the first pair. The category row opens a wheel picker over the names,
 * and the chosen index sets both the shown name and type_id. The confirm button checks type_id and
 * then the trimmed text before sending GetFeedBack, which closes the screen on success.
 */
package com.lc.mingjianguser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetFeedBack;
import com.lc.mingjianguser.conn.GetFeedbackCate;
import com.lc.mingjianguser.model.FeedTypeItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.feed_type_ll)
    private LinearLayout feed_type_ll;
    @BoundView(R.id.feed_type_tv)
    private TextView feed_type_tv;
    @BoundView(R.id.feed_content)
    private EditText feed_content;
    @BoundView(R.id.feed_num)
    private TextView feed_num;
    @BoundView(isClick = true, value = R.id.feed_sure)
    private TextView feed_sure;

    /**
     * These are parallel lists: typeList.get(i) is the name shown for list.get(i), whose id is
     * sent as type_id. Only the category reply fills them.
     */
    private List<String> typeList = new ArrayList<>();
    private List<FeedTypeItem> list = new ArrayList<>();

    private GetFeedbackCate getFeedbackCate = new GetFeedbackCate(new AsyCallBack<GetFeedbackCate.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFeedbackCate.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Appends rather than replaces; getData runs only once, from onCreate.
            list.addAll(info.list);
            typeList.addAll(info.typelist);
            // Preselects the first category, so a user who never opens the picker still sends a
            // type.
            feed_type_tv.setText(typeList.get(0));
            type_id=list.get(0).id;
        }

        @Override
        public void onFail(String error, int type) throws Exception {
            // A failed load leaves type_id empty, so submit is blocked with the choose-category
            // message.
            super.onFail(error, type);
            UtilToast.show(error);
        }
    });

    /**
     * Empty until the categories load or the user picks one; the submit check relies on this.
     */
    private String type_id = "";
    private String content = "";
    private GetFeedBack getFeedBack = new GetFeedBack(new AsyCallBack<GetFeedBack.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFeedBack.Info info) throws Exception {
            super.onSuccess(toast, type, info);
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
        setContentView(R.layout.activity_feed);
        initView();
        getData();
    }

    private void getData() {
        // The category request is sent with an empty id.
        getFeedbackCate.id = "";
        getFeedbackCate.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.yijianfankui));
        feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters as they are typed; for example, 37 characters show as
                // "37/200".
                feed_num.setText(String.valueOf(s.length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.feed_type_ll:
                // A new picker is built on every tap and given typeList as it stands at that
                // moment, so it reflects categories that loaded after the screen opened.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(FeedActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes both typeList and list, so the shown name and the sent
                        // id stay paired. Before the categories load there is nothing to pick.
                        if (list.isEmpty()) {
                            return;
                        }
                        feed_type_tv.setText(typeList.get(options1));
                        type_id = list.get(options1).id;
                    }
                }).setTitleText("")
                        .setTitleSize(17)//标题文字大小
                        .setTextColorCenter(Color.parseColor("#0571de"))
                        .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                        .setDividerColor(Color.parseColor("#dedede"))
                        .setBgColor(Color.parseColor("#ececec"))
                        .setContentTextSize(18)//滚轮文字大小
                        .build();
                // The picker has a single wheel, so only options1 carries a choice.
                pvOptions.setPicker(typeList);
                pvOptions.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });
                pvOptions.show();
                break;
            case R.id.feed_sure:
                content = feed_content.getText().toString().trim();
                // type_id is checked first, so when both are empty the category message is the one
                // shown.
                if (type_id.equals("")) {
                    UtilToast.show("请选择反馈分类");
                } else if (content.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurufankuimiaoshu));
                } else {
                    getFeedBack.type_id = type_id;
                    getFeedBack.desc = content;
                    // The user id is read from preferences at submit time.
                    getFeedBack.user_id = BaseApplication.BasePreferences.readUID();
                    // The same GetFeedBack object is reused for each press, with its fields
                    // overwritten before each run.
                    getFeedBack.execute();
                }
                break;
        }
    }
}
