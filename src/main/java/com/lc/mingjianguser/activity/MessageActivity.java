/*
 * Shows the signed-in user's messages in a pull-to-refresh XRecyclerView, loaded through one
 * GetMessage request object. That request runs on create, on pull-down refresh and when the error
 * view is tapped. Its callback refills the shared item list and the adapter. It then hides the
 * error view or shows it with state 1 or 0. Its end handler stops the refresh indicator.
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
import com.lc.mingjianguser.adapter.MessageAdapter;
import com.lc.mingjianguser.conn.GetMessage;
import com.lc.mingjianguser.view.ErrorView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//消息
public class MessageActivity extends BaseActivity implements View.OnClickListener, ErrorView.OnClickErrorListener {

    /**
     * onClick closes the activity when a click arrives with this view's id.
     */
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.message_xrecyclerView)
    private XRecyclerView message_xrecyclerView;
    @BoundView(isClick = true, value = R.id.error_view)
    private ErrorView error_view;


    private MessageAdapter adapter;
    /**
     * Items gathered across responses; a response of type 0 clears it first, any other type
     * appends to it.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        initView();
        // Runs after initView so the adapter and error view that the callback writes to already
        // exist.
        getData();
    }


    /**
     * Shared by create, refresh and error retry: reads the user id from preferences each time, so
     * the current account's messages are fetched.
     */
    private void getData() {
        getMessage.id = BaseApplication.BasePreferences.readUID();
        getMessage.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.xiaoxi));
        error_view.setOnClickErrorListener(this);

        message_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        message_xrecyclerView.setRefreshProgressStyle(22);
        message_xrecyclerView.setLoadingMoreProgressStyle(7);

        adapter = new MessageAdapter(context);
        message_xrecyclerView.setAdapter(adapter);
        // With load-more off, onLoadMore is never needed and stays empty; only pull-down refresh
        // reloads.
        message_xrecyclerView.setLoadingMoreEnabled(false);
        message_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
                this.finish();
                break;
        }
    }


    @Override
    public void onErrorClick() {
        getData();
    }

    private GetMessage getMessage = new GetMessage(new AsyCallBack<GetMessage.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetMessage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 0 resets both the list and the adapter before the new items are added.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }

            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
            // An empty result shows the error view with state 1 instead of a blank list.
            if (list.size() > 0) {
                error_view.hiddenErrorView();
            } else {
                error_view.showErrorView(1);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            // A failure shows state 0 even when older items are still listed.
            adapter.notifyDataSetChanged();
            error_view.showErrorView(0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull-down spinner whichever handler ran before this one.
            message_xrecyclerView.refreshComplete();
        }
    });
}
