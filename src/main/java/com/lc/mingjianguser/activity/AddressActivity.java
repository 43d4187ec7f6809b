/*
 * Address list screen with pull-to-refresh and no load-more. GetAddress reloads the list for the
 * stored user id on every onResume, on each pull, and after a delete succeeds. Deletion goes
 * through the public static addressA hook: it is set in onCreate and cleared in onDestroy, and it
 * shows a confirm dialog before sending GetDeleteAddress. The add row opens AddAddressActivity in
 * create mode, and returning triggers onResume, which reloads the list.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.AddressAdapter;
import com.lc.mingjianguser.conn.GetAddress;
import com.lc.mingjianguser.conn.GetDeleteAddress;
import com.lc.mingjianguser.dialog.EmptyDialog;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout,isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.address_add_ll,isClick = true)
    private LinearLayout address_add_ll;
    @BoundView(R.id.address_xrecyclerView)
    private XRecyclerView address_xrecyclerView;

    private AddressAdapter adapter;
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();
        // Kept in a static field, so code holding no reference to this activity can start a
        // delete. The anonymous class captures this activity until onDestroy clears the field.
        addressA=new AddressA() {
            @Override
            public void delete(final String id) {
                EmptyDialog dialog = new EmptyDialog(context) {
                    @Override
                    protected void onRight() {
                        getDeleteAddress.address_id = id;
                        getDeleteAddress.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("是否删除地址？");
                dialog.setContentVisibility(false);
                dialog.show();
            }
        };
    }

    /**
     * Reloads the whole list for the user id read from preferences. Called from onResume, from
     * pull-to-refresh, and after a successful delete.
     */
    private void getData() {
        getAddress.id= BaseApplication.BasePreferences.readUID();
        getAddress.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.dizhiguanli));
        address_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        address_xrecyclerView.setRefreshProgressStyle(22);
        address_xrecyclerView.setLoadingMoreProgressStyle(7);
        adapter = new AddressAdapter(context);
        address_xrecyclerView.setAdapter(adapter);
        // Load-more is off, so onLoadMore is never relied on and refresh is the only loading path.
        address_xrecyclerView.setLoadingMoreEnabled(false);
        address_xrecyclerView
                .setLoadingListener(new XRecyclerView.LoadingListener() {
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.address_add_ll:
                // Type "1" puts AddAddressActivity in create mode. The new address shows up
                // through the onResume reload when this screen returns.
                startActivity(new Intent(context,AddAddressActivity.class).putExtra("type","1"));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also covers the first display after onCreate. It picks up adds
        // and edits made in other screens.
        getData();
    }

    ////////////////////////接口////////////////////////

    private GetAddress getAddress=new GetAddress(new AsyCallBack<GetAddress.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 0 is treated as a fresh load: list and adapter are both emptied before
            // info.list is appended. In that case the adapter ends up holding exactly the server's
            // rows.
            if (type==0){
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On a failed type-0 load the rows are cleared, so the screen shows an empty list
            // rather than stale entries.
            if (type==0){
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after both success and failure handlers, to stop the pull-to-refresh indicator.
            address_xrecyclerView.refreshComplete();
        }
    });

    private GetDeleteAddress getDeleteAddress=new GetDeleteAddress(new AsyCallBack<GetDeleteAddress.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetDeleteAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // After a delete, the list is refetched from the server instead of the row being
            // removed locally.
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /////////////////////////////////回调/////////////////////

    public interface AddressA {
        /**
         * Receives the id of the address to delete. That id is sent unchanged as address_id.
         */
        void delete(String id);
    }

    /**
     * Null before onCreate and after onDestroy, so callers must check it before calling delete.
     */
    public static AddressA addressA;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressA = null;
    }
}
