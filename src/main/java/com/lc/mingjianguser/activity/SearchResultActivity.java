/*
 * Shows search results for the text in seach_edit, narrowed by one of three types picked with the
 * type tabs. Each search reads and trims the box and skips the request when it is blank. Otherwise
 * it runs GetSearch with the stored user id, the text and the type. The callback clears the list
 * when what is 0 and appends otherwise, and onEnd ends the pull to refresh. The "title" extra
 * seeds the box before the first search, and tab taps recolour the tabs before searching again.
 */
package com.lc.mingjianguser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.StaffInfoAdapter;
import com.lc.mingjianguser.conn.GetSearch;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.seach_edit)
    private EditText seach_edit;

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;

    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;

    @BoundView(isClick = true, value = R.id.type_one_tv)
    private TextView type_one_tv;

    @BoundView(isClick = true, value = R.id.type_two_tv)
    private TextView type_two_tv;

    @BoundView(isClick = true, value = R.id.type_three_tv)
    private TextView type_three_tv;

    @BoundView(R.id.search_result_xrecyclerView)
    private XRecyclerView search_result_xrecyclerView;

    private List<AppRecyclerAdapter.Item> list=new ArrayList<AppRecyclerAdapter.Item>();

    private StaffInfoAdapter adapter;

    //搜索内容
    private String title = "";
    //搜索类型，默认为1
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        title = getIntent().getStringExtra("title");

        initView();
        getData();
    }

    /**
     * Shared request object: getData sets its fields and calls execute, and these callbacks update
     * the list on the main screen.
     */
    private GetSearch getSearch = new GetSearch(new AsyCallBack<GetSearch.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetSearch.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // A what of 0 marks a fresh result set, so both the local list and the adapter are
            // emptied before the new items are added.
            if (what == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed fresh search empties the screen; a failed request with another what keeps
            // the rows already shown.
            if (what == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Ends the pull-to-refresh indicator once the request finishes, whichever of success
            // or failure came first.
            search_result_xrecyclerView.refreshComplete();

        }
    });


    private void getData() {
        title=seach_edit.getText().toString().trim();
        // An empty or whitespace-only box only shows a toast and ends a pull to refresh. No
        // request is sent and `title` becomes "".
        if(title.equals("")){
            UtilToast.show(getResources().getString(R.string.qingshurusousuoneirong));
            search_result_xrecyclerView.refreshComplete();
            return;
        }

        // The request carries the stored user id, the trimmed text and the current type, "1", "2"
        // or "3", set by the tabs.
        getSearch.id = BaseApplication.BasePreferences.readUID();
        getSearch.text = title;
        getSearch.type=type;
        getSearch.execute();

    }

    private void initView() {

        if (!"".equals(title)) {
            seach_edit.setText(title);
            seach_edit.setSelection(title.length());
        }

        // Type "1" is the default, so its tab starts highlighted.
        type_one_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));

        search_result_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        search_result_xrecyclerView.setRefreshProgressStyle(22);
        search_result_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Load-more is turned off and onLoadMore is empty; only pull to refresh re-runs getData
        // with the current text and type.
        search_result_xrecyclerView.setLoadingMoreEnabled(false);
        adapter = new StaffInfoAdapter(context);
        search_result_xrecyclerView.setAdapter(adapter);

        search_result_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                hideKeyboard();
                break;

            case R.id.right_layout:
                getData();
                break;

            // Each tab sets its type, resets all three tab colours through cleanType, highlights
            // itself and searches again with the text now in the box.
            case R.id.type_one_tv:
                type="1";
                cleanType();
                type_one_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
            case R.id.type_two_tv:
                type="2";
                cleanType();
                type_two_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
            case R.id.type_three_tv:
                type="3";
                cleanType();
                type_three_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
        }
    }

    /**
     * Puts all three tabs back to gray so that only the tab tapped next stays highlighted.
     */
    private void cleanType() {
        type_one_tv.setTextColor(getResources().getColor(R.color.gray_333));
        type_two_tv.setTextColor(getResources().getColor(R.color.gray_333));
        type_three_tv.setTextColor(getResources().getColor(R.color.gray_333));
    }

    private void hideKeyboard() {
        ((InputMethodManager)SearchResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchResultActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

}
