/*
 * Shows the user's saved items in a refreshable list and lets them remove one after a confirm
 * dialog. getData sends GetCollection with the stored user id. It runs on each onResume, on
 * pull-to-refresh, on a tap on the error view, and after a successful delete. The load callback
 * fills both the local list and the adapter, then shows error view mode 1 when nothing is left and
 * mode 0 on failure. The static collectA callback lives between onCreate and onDestroy and opens
 * the confirm dialog for a given collection id.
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
import com.lc.mingjianguser.conn.GetCollection;
import com.lc.mingjianguser.conn.GetDeleteCollection;
import com.lc.mingjianguser.dialog.EmptyDialog;
import com.lc.mingjianguser.view.ErrorView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, ErrorView.OnClickErrorListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.collect_xrecyclerView)
    private XRecyclerView collect_xrecyclerView;
    @BoundView(isClick = true, value = R.id.error_view)
    private ErrorView error_view;

    private StaffInfoAdapter adapter;
    /**
     * Mirrors the adapter's items. A type 0 response resets both before appending, and any other
     * type appends to what is already there.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    private GetCollection getCollection = new GetCollection(new AsyCallBack<GetCollection.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCollection.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
            // The empty state is chosen from the local list after the merge, so an empty reply on
            // type 0 swaps the list for error view mode 1.
            if (list.size() > 0) {
                error_view.hiddenErrorView();
            } else {
                error_view.showErrorView(1);
            }
        }

        @Override
        public void onFail(String error, int type) throws Exception {
            super.onFail(error, type);
            // Type 0 also clears the old items before the error view is shown.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
            error_view.showErrorView(0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The refresh spinner is stopped here rather than in onSuccess or onFail.
            collect_xrecyclerView.refreshComplete();
        }
    });

    private GetDeleteCollection getDeleteCollection = new GetDeleteCollection(new AsyCallBack<GetDeleteCollection.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetDeleteCollection.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Reloads the whole list after a delete instead of removing the row locally, so the
            // screen shows what the server now holds.
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's message for the delete request is shown here.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        // Created after initView. The dialog's right button sends the delete for the given id, and
        // the left button only closes it.
        collectA = new CollectA() {
            @Override
            public void delete(final String id) {
                EmptyDialog dialog = new EmptyDialog(context) {
                    @Override
                    protected void onRight() {
                        getDeleteCollection.collection_id=id;
                        getDeleteCollection.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("是否取消收藏？");
                dialog.setContentVisibility(false);
                dialog.show();
            }
        };
    }

    private void getData() {
        // The user id is read from preferences on every call rather than cached.
        getCollection.id = BaseApplication.BasePreferences.readUID();
        getCollection.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.wodeshoucang));
        error_view.setOnClickErrorListener(this);
        collect_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        collect_xrecyclerView.setRefreshProgressStyle(22);
        collect_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Only pull-to-refresh is enabled, so the whole list comes back in one request.
        collect_xrecyclerView.setLoadingMoreEnabled(false);
        adapter = new StaffInfoAdapter(context);
        collect_xrecyclerView.setAdapter(adapter);
        collect_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate also refreshes the list each time the user
        // comes back from another screen, including the first time the screen appears.
        getData();
    }

    @Override
    public void onErrorClick() {
        getData();
    }

    public interface CollectA {
        void delete(String id);
    }

    /**
     * Static so other classes can reach the running screen. It is null before onCreate and after
     * onDestroy.
     */
    public static CollectA collectA;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it no longer points at a finished activity.
        collectA = null;
    }
}
