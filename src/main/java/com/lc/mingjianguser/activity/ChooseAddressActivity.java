/*
 * Lets the user type a place keyword, runs an AMap POI search on each text change, and lists the
 * hits as SearchAddress rows. afterTextChanged calls searchLocationPoi, which replaces the current
 * query and starts an asynchronous search. onPoiSearched converts a response into the shared list
 * and hands it to the adapter, but only if that response's query still equals the current one. A
 * chosen address comes back through the static chooseAddA callback, which puts it into the result
 * Intent and closes the screen. That callback exists only between onCreate and onDestroy.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.SearchAddressAdapter;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.seach_edit)
    private EditText seach_edit;
    @BoundView(isClick = true, value = R.id.address_search)
    private TextView address_search;
    @BoundView(R.id.choose_address_listview)
    private XRecyclerView choose_address_listview;

    private SearchAddressAdapter adapter;
    /**
     * Replaced by a new list on each accepted search result rather than refilled, and emptied by
     * the clear button; the adapter is handed this list after each change.
     */
    private List<SearchAddress> list = new ArrayList<>();

    /**
     * Both are rebuilt on every search. query is kept so onPoiSearched can tell the latest request
     * from older ones still in flight.
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    public interface ChooseAddA {
        void choosefinish(SearchAddress address);
    }

    /**
     * Static so other classes can reach the running screen. It is null before onCreate and after
     * onDestroy, so a caller must check it before use.
     */
    public static ChooseAddA chooseAddA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initView();
        // The callback returns the chosen address under the extra key "searchAddress" with
        // RESULT_OK, then finishes this screen.
        chooseAddA = new ChooseAddA() {
            @Override
            public void choosefinish(SearchAddress address) {
                Intent intent = new Intent();
                intent.putExtra("searchAddress", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        };

    }

    private void initView() {
        title_bar_text.setText("选择收货地址");
        seach_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so typing only spaces searches with an empty keyword. Every change,
                // deletions included, starts a new search.
                String keyword = editable.toString().trim();
                searchLocationPoi(keyword);
            }
        });
        choose_address_listview.setLayoutManager(new LinearLayoutManager(context));
        choose_address_listview.setRefreshProgressStyle(22);
        choose_address_listview.setLoadingMoreProgressStyle(7);
        adapter = new SearchAddressAdapter(this);
        choose_address_listview.setAdapter(adapter);
        // Paging and pull-to-refresh are both off, so the empty LoadingListener below has no work
        // to do and all results come from one page.
        choose_address_listview.setLoadingMoreEnabled(false);
        choose_address_listview.setPullRefreshEnabled(false);
        choose_address_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void searchLocationPoi(String keyword) {
        // The search uses the keyword only, with empty category and city strings. It asks for one
        // page of up to 100 items, and no further pages are fetched.
        query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(100);//每页条数
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results arrive later in onPoiSearched. A slower earlier request may arrive after a newer
        // one, which the query check there handles.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears both the field and the list. Setting the text to "" also fires
            // afterTextChanged, so a search with an empty keyword starts as well.
            case R.id.address_search:
                seach_edit.setText("");
                list.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                break;
            case R.id.left_layout:
                finish();
                break;

        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only code 1000 is handled as a result; any other code is just logged under the tag
        // "error".
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Drops replies for queries that have since been replaced. For example, typing
                // "ab" fires searches for "a" and then "ab", and a late "a" reply no longer equals
                // query.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    list = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    // With no items the new list stays empty, so the older results go.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int y = 0; y < poiItems.size(); y++) {
                            SearchAddress searchAddress = new SearchAddress();
                            searchAddress.province = poiItems.get(y).getProvinceName();
                            searchAddress.city = poiItems.get(y).getCityName();
                            searchAddress.area = poiItems.get(y).getAdName();
                            searchAddress.name = poiItems.get(y).getTitle();
                            // address joins the province, city and district names and the snippet
                            // with no separators, while name keeps the title on its own.
                            searchAddress.address = poiItems.get(y).getProvinceName() + poiItems.get(y).getCityName() + poiItems.get(y).getAdName() +
                                    poiItems.get(y).getSnippet();
                            searchAddress.latitude = poiItems.get(y).getLatLonPoint().getLatitude();
                            searchAddress.longitude = poiItems.get(y).getLatLonPoint().getLongitude();
                            searchAddress.snippet = poiItems.get(y).getSnippet();
                            list.add(searchAddress);
                        }
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                UtilToast.show("对不起，没有搜索到相关数据！");
            }
        } else {
            Log.e("error", i + "");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it no longer points at a finished activity.
        chooseAddA = null;
    }
}
