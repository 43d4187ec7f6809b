/*
 * Lets the user type a search term and open the results screen with it, and shows and clears the
 * user's search history. History is fetched for the saved user id on each resume and again after a
 * successful delete. The delete row shows only while the history is non-empty. A static SearchA
 * hook, set in onCreate and cleared in onDestroy, lets a term be placed in this screen's search
 * box.
 */
package com.lc.mingjianguser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetDelSearch;
import com.lc.mingjianguser.conn.GetHistorySearch;
import com.lc.mingjianguser.model.HistoryItem;
import com.lc.mingjianguser.view.HistorySearchView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

//搜索界面
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.seach_edit)
    private EditText seach_edit;
    @BoundView(R.id.search_history_searchview)
    private HistorySearchView search_history_searchview;
    @BoundView(isClick = true, value = R.id.search_delete_ll)
    private LinearLayout search_delete_ll;
    /**
     * Backs the history view. It is cleared and refilled on each successful fetch rather than
     * appended to.
     */
    private List<HistoryItem> historyList = new ArrayList<>();

    public interface SearchA {
        void searchData(String searchStr);
    }

    /**
     * Null before onCreate and after onDestroy, so callers must check it before use. Clearing it
     * also drops the reference to this activity's views.
     */
    public static SearchA searchA;
    private String sname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();

        searchA = new SearchA() {
            @Override
            public void searchData(String searchStr) {
                // An empty term leaves the box unchanged. Otherwise the cursor is moved to the end
                // of the inserted text.
                if (!"".equals(searchStr)) {
                    seach_edit.setText(searchStr);
                    seach_edit.setSelection(searchStr.length());
                }
            }
        };
    }

    private GetHistorySearch getHistorySearch = new GetHistorySearch(new AsyCallBack<GetHistorySearch.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetHistorySearch.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            historyList.clear();
            historyList.addAll(info.list);
            search_history_searchview.setItemlist(historyList);
            // The delete row hides when the list is empty, so clearing the history also hides it
            // once the reload arrives.
            if (historyList.size() > 0) {
                search_delete_ll.setVisibility(View.VISIBLE);
            } else {
                search_delete_ll.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    private void getData() {
        getHistorySearch.id = BaseApplication.BasePreferences.readUID();
        getHistorySearch.execute();
    }

    /**
     * After a successful delete the history is fetched again, which refreshes both the view and
     * the delete row.
     */
    private GetDelSearch getDelSearch = new GetDelSearch(new AsyCallBack<GetDelSearch.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetDelSearch.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout://返回
                finish();
                // finish() does not end the activity at once, so the keyboard can still be hidden
                // through this window's token.
                hideKeyboard();
                break;
            case R.id.right_layout://跳转到搜索结果页
                // The term is trimmed. Blank input shows a message; otherwise the term is passed
                // to the results screen as the "title" extra.
                sname = seach_edit.getText().toString().trim();
                if (sname.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurusousuoneirong));
                    return;
                }
                startActivity(new Intent(context, SearchResultActivity.class).putExtra("title", sname));
                break;
            case R.id.search_delete_ll:
                getDelSearch.id = BaseApplication.BasePreferences.readUID();
                getDelSearch.execute();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchA = null;
    }
}
