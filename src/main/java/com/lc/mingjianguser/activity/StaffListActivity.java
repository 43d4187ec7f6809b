/*
 * Employee list for the category in the "cate_id" extra, filtered by a type of "1", "2" or "3"
 * chosen with three tabs. getData sends the stored UID, cate_id and the current type through
 * GetEmployeeList, and pull-to-refresh calls it again. A tap on a tab sets type, turns all tabs
 * gray with cleanType, highlights the chosen one, and loads again. When the callback's int
 * argument is 0, the results replace what is shown.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.StaffInfoAdapter;
import com.lc.mingjianguser.conn.GetEmployeeList;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 员工列表
 */
public class StaffListActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.staff_list_xrecyclerView)
    private XRecyclerView staff_list_xrecyclerView;
    private StaffInfoAdapter adapter;
    @BoundView(isClick = true, value = R.id.type_one_tv)
    private TextView type_one_tv;
    @BoundView(isClick = true, value = R.id.type_two_tv)
    private TextView type_two_tv;
    @BoundView(isClick = true, value = R.id.type_three_tv)
    private TextView type_three_tv;

    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    /**
     * Taken from the intent; it is null if the extra is missing, and it is sent as it is.
     */
    private String cate_id = "";
    /**
     * The default "1" matches the first tab, which initView highlights.
     */
    private String type = "1";
    private GetEmployeeList getEmployeeList = new GetEmployeeList(new AsyCallBack<GetEmployeeList.Info>() {
        @Override
        public void onSuccess(String s, int i, GetEmployeeList.Info info) throws Exception {
            super.onSuccess(s, i, info);
            // With argument 0, both the list and the adapter are emptied before the new employees
            // are added.
            if (i == 0) {
                list.clear();
                adapter.clear();
            }

            // After the new entries are appended, the whole list is handed to the adapter.
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            if (i == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            staff_list_xrecyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        cate_id = getIntent().getStringExtra("cate_id");
        initView();
        getData();
    }

    private void getData() {
        getEmployeeList.id = BaseApplication.BasePreferences.readUID();
        getEmployeeList.cate_id = cate_id;
        getEmployeeList.type = type;
        getEmployeeList.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.yuangongliebiao));
        // Highlighting the first tab here keeps the tab colors in step with the starting type "1".
        type_one_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
        staff_list_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        staff_list_xrecyclerView.setRefreshProgressStyle(22);
        staff_list_xrecyclerView.setLoadingMoreProgressStyle(7);
        staff_list_xrecyclerView.setLoadingMoreEnabled(false);
        adapter = new StaffInfoAdapter(context);
        staff_list_xrecyclerView.setAdapter(adapter);
        staff_list_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
                break;
            case R.id.type_one_tv:
                // type must be set before getData, because getData reads the field when it builds
                // the request.
                type = "1";
                cleanType();
                type_one_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
            case R.id.type_two_tv:
                type = "2";
                cleanType();
                type_two_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
            case R.id.type_three_tv:
                type = "3";
                cleanType();
                type_three_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                getData();
                break;
        }
    }

    /**
     * Turns all three tabs gray so that, after the caller recolors one, exactly one tab stays
     * blue.
     */
    private void cleanType(){
        type_one_tv.setTextColor(getResources().getColor(R.color.gray_333));
        type_two_tv.setTextColor(getResources().getColor(R.color.gray_333));
        type_three_tv.setTextColor(getResources().getColor(R.color.gray_333));
    }

}
