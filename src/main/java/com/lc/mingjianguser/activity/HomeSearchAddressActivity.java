/*
 * Shows the user's current address and a history of past addresses, and lets them pick a new one
 * from the saved location, a map chooser or a history row. Every pick sends GetCun with a lat, lng
 * and name, and GetCun's success triggers getData, which reloads both the current address and the
 * history through GetUpdatePosition. The history list is one shared ArrayList, mutated in place so
 * the adapter keeps seeing it. getData also runs on every onResume, so the screen refreshes
 * whenever it comes back to the front.
 */
package com.lc.mingjianguser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.HistoryAddressAdapter;
import com.lc.mingjianguser.conn.GetCun;
import com.lc.mingjianguser.conn.GetDelPosition;
import com.lc.mingjianguser.conn.GetUpdatePosition;
import com.lc.mingjianguser.fragment.HomeFragment;
import com.lc.mingjianguser.model.HistoryAddressItem;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址和设置地址
 */

public class HomeSearchAddressActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.home_search_history_lv)
    private AppAdaptList home_search_history_lv;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    /**
     * Holds the address returned by the map chooser in onActivityResult.
     */
    private SearchAddress searchAddress;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.home_search_location, isClick = true)
    private TextView home_search_location;
    @BoundView(value = R.id.home_search_location_ll, isClick = true)
    private LinearLayout home_search_location_ll;
    @BoundView(value = R.id.search_delete_ll, isClick = true)
    private LinearLayout search_delete_ll;
    @BoundView(value = R.id.home_search_choose_ll, isClick = true)
    private LinearLayout home_search_choose_ll;
    private HistoryAddressAdapter addressAdapter;
    /**
     * The same list instance is passed to the adapter in initView; replacing it instead of
     * clearing it would leave the adapter showing old data.
     */
    private List<HistoryAddressItem> list = new ArrayList<>();
    /**
     * Loads the current address and the history for the stored user id.
     */
    private GetUpdatePosition getUpdatePosition = new GetUpdatePosition(new AsyCallBack<GetUpdatePosition.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdatePosition.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // An empty current address falls back to the address string saved in preferences.
            if (info.current.equals("")) {
                home_search_location.setText(BaseApplication.BasePreferences.readAddressstr());
            } else {
                home_search_location.setText(info.current);
            }
            // Clear and addAll replace the rows in place, keeping the adapter's reference valid.
            list.clear();
            list.addAll(info.list);
            addressAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure the history is emptied, so the delete button is hidden in onEnd.
            list.clear();
            addressAdapter.notifyDataSetChanged();

            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The delete button is shown only when there is history to delete, judged from the
            // list as it stands after success or failure.
            if (list.size() > 0) {
                search_delete_ll.setVisibility(View.VISIBLE);
            } else {
                search_delete_ll.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_address);
        initView();
    }

    /**
     * Reads the user id fresh on each call, then reloads; called from onResume and after each
     * GetCun or delete success.
     */
    private void getData() {
        getUpdatePosition.id = BaseApplication.BasePreferences.readUID();
        getUpdatePosition.execute();

    }


    private void initView() {

        title_bar_text.setText(getResources().getString(R.string.genggaidizhi));

        // The adapter must exist before onResume's first getData, because the callback calls
        // notifyDataSetChanged on it.
        addressAdapter = new HistoryAddressAdapter(context, list);
        home_search_history_lv.setAdapter(addressAdapter);
        home_search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the tapped history entry as the current address, then closes at once
                // without waiting for the server reply.
                getCun.id = BaseApplication.BasePreferences.readUID();
                getCun.lat = list.get(i).lat;
                getCun.lng = list.get(i).lng;
                getCun.name = list.get(i).address;
                getCun.execute();

                hideKeyboard();
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_choose_ll:         //选择地址
                Intent startMap = new Intent(HomeSearchAddressActivity.this, ChooseAddressActivity.class);
                // Request code 1001 is the only one handled in onActivityResult.
                startActivityForResult(startMap, 1001);             //传递1001
                break;
            case R.id.home_search_location_ll:    //当前地址
                getLocationAddress();
                break;
            case R.id.search_delete_ll:
                // Deletes the stored history for this user; on success the list is reloaded.
                getDelPosition.id = BaseApplication.BasePreferences.readUID();
                getDelPosition.execute();
                break;
            case R.id.left_layout:
                finish();
                break;
            // Tapping the shown address keeps it and just closes the screen.
            case R.id.home_search_location:
                finish();
                hideKeyboard();
                break;
        }
    }

    /**
     * Stores a chosen address; on success it reloads data, and on failure it shows the server's
     * toast.
     */
    private GetCun getCun = new GetCun(new AsyCallBack<GetCun.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCun.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * On success the history is reloaded; the toast is shown for every outcome.
     */
    private GetDelPosition getDelPosition = new GetDelPosition(new AsyCallBack<GetDelPosition.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetDelPosition.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast,type);
            UtilToast.show(toast);
        }
    });


    /**
     * Uses the last saved location and address string from preferences as the new current address.
     */
    private void getLocationAddress() {
        getCun.id = BaseApplication.BasePreferences.readUID();
        getCun.lat = BaseApplication.BasePreferences.readCurrentLat();
        getCun.lng = BaseApplication.BasePreferences.readCurrentLon();
        getCun.name = BaseApplication.BasePreferences.readAddressstr();
        getCun.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:

                // A cancelled chooser leaves the screen open and unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    searchAddress = (SearchAddress) data.getSerializableExtra("searchAddress");
                    // Joined with no separator, e.g. snippet "Haidian District" and name "Zhichun
                    // Road" give "Haidian DistrictZhichun Road".
                    String address = searchAddress.snippet + searchAddress.name;
                    // homeF is a static reference that may be null when that fragment does not
                    // exist, so the update is skipped then.
                    if (HomeFragment.homeF != null) {
                        HomeFragment.homeF.choiceAddress(address);
                    }

                    getCun.id = BaseApplication.BasePreferences.readUID();
                    // Concatenating with "" turns the numeric coordinates into the strings the
                    // request takes.
                    getCun.lat = searchAddress.latitude + "";
                    getCun.lng = searchAddress.longitude + "";
                    getCun.name = address;
                    getCun.execute();
                    hideKeyboard();
                    finish();

                }

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, since onResume follows onCreate, which is why initView must
        // set up the adapter first.
        getData();
    }
    private void hideKeyboard() {
        // Uses the decor view's window token, so it works without knowing which field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); }
}
