/*
 * Profile page for the employee whose id arrives in the "id" extra. getData sends GetEmployee with
 * that id and the stored UID; the success callback puts four section items into the adapter, and
 * pull-to-refresh repeats the request. onCreate publishes a StaffInfoA implementation in a static
 * field, and onDestroy clears it. Through that field, other code can toggle the collection state
 * or open an enlarged image. Either collection request calls getData again when it succeeds, so
 * the page redraws with the new state.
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
import com.lc.mingjianguser.adapter.StaffHomeInfoAdapter;
import com.lc.mingjianguser.conn.GetCollectEmployee;
import com.lc.mingjianguser.conn.GetDeleteCollection;
import com.lc.mingjianguser.conn.GetEmployee;
import com.lc.mingjianguser.dialog.BigIconDialog;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 员工主页
 */
public class StaffInfoActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.staff_info_xrecyclerView)
    private XRecyclerView staff_info_xrecyclerView;
    private StaffHomeInfoAdapter adapter;

    /**
     * The items last given to the adapter; it is emptied together with the adapter when the
     * callback's int argument is 0.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    private String id = "";
    public static StaffInfoA staffInfoA;
    private GetEmployee getEmployee = new GetEmployee(new AsyCallBack<GetEmployee.Info>() {
        @Override
        public void onSuccess(String s, int i, GetEmployee.Info info) throws Exception {
            super.onSuccess(s, i, info);
            // When the int argument is 0, the list and the adapter start empty, so the page then
            // holds exactly the four sections below.
            if (i == 0) {
                list.clear();
                adapter.clear();
            }

            // The order of these adds fixes the order of the sections on screen: profile, record,
            // certificates, evaluations.
            list.add(info.staffInfoItem);
            list.add(info.staffInfoRecordItem);
            list.add(info.staffInfoCertificateItem);
            list.add(info.staffInfoEvaluateItem);
            adapter.addList(list);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            // A failure with argument 0 leaves the page empty instead of keeping stale sections.
            if (i == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            // The pull-to-refresh indicator is stopped here instead of in onSuccess or onFail.
            staff_info_xrecyclerView.refreshComplete();
        }
    });
    private GetCollectEmployee getCollectEmployee = new GetCollectEmployee(new AsyCallBack<GetCollectEmployee.Info>() {
        @Override
        public void onSuccess(String s, int i, GetCollectEmployee.Info info) throws Exception {
            super.onSuccess(s, i, info);
            // Loading the page again after adding the collection lets the item show its new
            // collected state.
            getData();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            // The message is toasted from onEnd instead of from onSuccess or onFail.
            UtilToast.show(s);
        }
    });
    private GetDeleteCollection getDeleteCollection = new GetDeleteCollection(new AsyCallBack<GetDeleteCollection.Info>() {
        @Override
        public void onSuccess(String s, int i, GetDeleteCollection.Info info) throws Exception {
            super.onSuccess(s, i, info);
            getData();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            UtilToast.show(s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_info);
        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to every request that uses id.
        id = getIntent().getStringExtra("id");
        initView();
        getData();
        // Assigned after getData has started, so a callback can be invoked while the first load is
        // still running.
        staffInfoA = new StaffInfoA() {
            @Override
            public void collect(String collection_id, String collection_type) {
                // Type "1" is handled by deleting the collection record named by collection_id.
                // Any other value adds a collection for this page's employee and ignores
                // collection_id.
                if (collection_type.equals("1")) {
                    getDeleteCollection.collection_id = collection_id;
                    getDeleteCollection.execute();
                } else {
                    getCollectEmployee.employee_id = id;
                    getCollectEmployee.id = BaseApplication.BasePreferences.readUID();
                    getCollectEmployee.execute();
                }
            }

            @Override
            public void show(String img) {
                BigIconDialog bigIconDialog = new BigIconDialog(context);
                // The server base is always put in front of img, so img is expected to be a
                // relative path.
                bigIconDialog.setImg("http://api-host.example/" + img);
                bigIconDialog.show();
            }
        };
    }

    private void getData() {
        getEmployee.employee_id = id;
        getEmployee.id = BaseApplication.BasePreferences.readUID();
        getEmployee.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.yuangongzhuye));
        staff_info_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        staff_info_xrecyclerView.setRefreshProgressStyle(22);
        staff_info_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Load-more is turned off, so only pull-to-refresh triggers getData, and onLoadMore stays
        // empty.
        staff_info_xrecyclerView.setLoadingMoreEnabled(false);
        adapter = new StaffHomeInfoAdapter(context);
        staff_info_xrecyclerView.setAdapter(adapter);
        staff_info_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        }
    }

    /**
     * Callback published through the static staffInfoA field. collect takes a collection id and a
     * type, where "1" means remove; show takes an image path relative to the server.
     */
    public interface StaffInfoA {
        void collect(String id, String type);

        void show(String img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding the anonymous class, and through it this
        // destroyed activity.
        staffInfoA = null;
    }
}
