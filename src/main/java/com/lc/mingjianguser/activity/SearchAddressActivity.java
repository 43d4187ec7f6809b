/*
 * Lets the user pick an address on an AMap map. The map opens at the coordinates in the "address"
 * extra, and when a camera move ends while ischangeMap is set, the centre is reverse-geocoded. The
 * nearest POI then fills the labels and the SearchAddress that the confirm button hands to
 * ChooseAddressActivity.chooseAddA. A first location fix or a forward geocode of typed text moves
 * the camera, adds a marker and runs a 50-item POI search. The first result of that search
 * recentres the map, and the whole page feeds the adapter. A touch sets ischangeMap, and
 * onPoiSearched and onRegeocodeSearched clear it, so their results do not start another reverse
 * geocode by themselves.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.AddressPOAAdapter;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.Http;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity implements LocationSource,
        AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener,
        Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener,View.OnClickListener {
    @BoundView(R.id.address_search_map)
    MapView mapView;
    @BoundView(R.id.address_search_iv)
    ImageView iv;//上方的大头针
    @BoundView(isClick = true, value = R.id.address_search_confirm)
    TextView confirm;//确定button
    @BoundView(R.id.address_search_bg)
    RelativeLayout mAddressSearchBg;
    @BoundView(R.id.address_search_rec)
    RecyclerView mAddressSearchRec;
    @BoundView(R.id.address_search_title)
    TextView mTitle;
    @BoundView(R.id.address_search_address)
    TextView address;
    @BoundView(R.id.search_title)
    TextView search_title;
    @BoundView(R.id.search_address)
    TextView search_address;
    @BoundView(isClick = true,value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    private AMap aMap;
    /**
     * Last coordinates the code moved the camera to, reused as the marker position in the location
     * and geocode callbacks.
     */
    private double lat;
    private double lon;
    /**
     * Address handed back on confirm: it starts as the Intent's "address" extra and is overwritten
     * only by a reverse geocode with code 1000 and at least one POI.
     */
    private SearchAddress info;
    /**
     * Gate for reverse geocoding in onCameraChangeFinish: it is true at start and after any touch,
     * and false after any POI or reverse-geocode result.
     */
    private boolean ischangeMap = true;
    /**
     * Nothing in this class assigns it, so each POI query built here carries an empty city.
     */
    public String cityCode = "";
    public AddressPOAAdapter adapter;
    /**
     * Last POI page received; onPoiSearched replaces the reference rather than refilling this
     * list.
     */
    private ArrayList<PoiItem> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        title_bar_text.setText("选择地址");
        info = new SearchAddress();
        // The location client asks for address data, a 20000 ms interval and no cache; the
        // listener acts only on the first successful fix, and the client is stopped in onPause and
        // onStop and destroyed in onDestroy.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // The MapView gets its onCreate before setUpMap calls getMap() on it.
        mapView.onCreate(savedInstanceState);
        mAddressSearchRec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter = new AddressPOAAdapter(this);
        mAddressSearchRec.setAdapter(adapter);
        setUpMap();

        // Replaces the empty SearchAddress made above with the caller's; its latitude and
        // longitude set the opening camera after being narrowed to float and stored in lat and
        // lon.
        info = (SearchAddress) getIntent().getSerializableExtra("address");
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat = (float)info.latitude, lon = (float)info.longitude), 15));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // onCameraChangeFinish calls getFromLocationAsyn on this field, so it must be assigned
        // before the first camera-finish callback is handled.
        geocodeSearch = new GeocodeSearch(SearchAddressActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(this);

    }

    public GeocodeSearch geocodeSearch;
    public PoiSearch.Query query;

    public PoiSearch poiSearch;

    /**
     * Forward-geocodes free text with an empty city; a fresh GeocodeSearch replaces the shared
     * field, and the result arrives in onGeocodeSearched.
     */
    public void GeocodeSearch(String address) {
        geocodeSearch = new GeocodeSearch(SearchAddressActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Set on the first successful fix so that later fixes neither move the camera nor start
     * another POI search.
     */
    private boolean isFirstLoca;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }


    /**
     * Registers this activity as location source and camera listener; the touch listener re-arms
     * ischangeMap so a drag leads to a reverse geocode when the camera settles.
     */
    private void setUpMap() {
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);
        aMap.setMapType(1);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setLogoBottomMargin(-200);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                ischangeMap = true;
            }
        });
    }


    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        Http.getInstance().dismiss();
        super.onDestroy();
    }

    /**
     * Empty: the listener handed in by the map is dropped, so this source passes no fixes to the
     * map's location layer, and camera moves come only from the callbacks below.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            if (aLocation != null) {
                if (aLocation.getErrorCode() == 0) {
                    // Only the first fix with error code 0 recentres the map at zoom 15, adds a
                    // marker and searches nearby POIs; failed fixes are only logged.
                    if (!isFirstLoca) {
                        isFirstLoca = true;//记录已经定位过了
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat = aLocation.getLatitude(), lon = aLocation.getLongitude()), 15));//第一次定位时移动到当前位置

                        //绘制典型 marker 点
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(new LatLng(lat, lon));//图标点的位置经纬度
                        aMap.addMarker(markerOption);

                        // Empty keyword and category with cityCode, one page of up to 50 POIs; the
                        // result goes to onPoiSearched.
                        query = new PoiSearch.Query("", "", cityCode);
                        query.setPageSize(50);// 设置每页最多返回多少条poiitem
                        query.setPageNum(1);//设置查询页码
                        poiSearch = new PoiSearch(SearchAddressActivity.this, query);
                        poiSearch.setOnPoiSearchListener(SearchAddressActivity.this);

                        poiSearch.searchPOIAsyn();

                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aLocation.getErrorCode() + ", errInfo:"
                            + aLocation.getErrorInfo());
                }
            }
        }
    };


    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {


    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Any camera movement hides the address_search_bg panel; nothing in this class makes it
        // visible again.
        mAddressSearchBg.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mAddressSearchBg.setVisibility(View.GONE);

        // Runs only while the flag is set, so after onPoiSearched clears it, its own camera move
        // does not start a reverse geocode.
        if (ischangeMap) {
            LatLng mLatLng = cameraPosition.target;
            LatLonPoint ll = new LatLonPoint(mLatLng.latitude, mLatLng.longitude);
            // Looks up addresses within 200 metres of the camera target in AMap coordinates; the
            // result goes to onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(ll, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Http.getInstance().dismiss();
        // Only result code 1000 is handled; any other code leaves the labels, camera and list as
        // they were.
        if (i == 1000) {
            if (null != poiResult) {
                items.clear();
                // The list object is swapped for the SDK's list, so the clear() above only empties
                // the previous page.
                items =  poiResult.getPois();// 取得第一页的poiitem数据
                // With an empty page, get(0) throws and the catch swallows it: the labels and
                // camera stay, but the adapter below still receives the empty list.
                try {
                    // Cleared before recentring so this camera move, made by the code, is not
                    // reverse-geocoded again.
                    ischangeMap = false;
                    mTitle.setText(items.get(0).getTitle());// 取得第一个poiitem
                    address.setText(items.get(0).getProvinceName()+items.get(0).getCityName()+items.get(0).getAdName()+items.get(0).getSnippet());// 取得第一个poiitem

                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat = items.get(0).getLatLonPoint().getLatitude(), lon = items.get(0).getLatLonPoint().getLongitude()), 15));
                    aMap.reloadMap();
                } catch (Exception e) {
                }
                adapter.setItems(items);

            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        Log.e("onPoiSearched: ","poiItem"+poiItem );
    }

    /**
     * Works in two passes. Whenever a POI exists, the title and a province+city+district line are
     * shown, whatever rCode is. With code 1000 as well, the labels are rewritten from the first
     * POI's own names plus its snippet, the search_* labels are filled and info is updated. For
     * example, with three POIs only POI 0 is used.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 结果中没有poi时不读取第一个poi
        boolean hasPoi = regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois().size() > 0;

        if (hasPoi) {
            Log.e("onRegeocodeSearched", "code :" + rCode+"  address :" + regeocodeResult.getRegeocodeAddress().getProvince()
                    +regeocodeResult.getRegeocodeAddress().getCity()
                    +regeocodeResult.getRegeocodeAddress().getDistrict()
                    +regeocodeResult.getRegeocodeAddress().getPois().get(0).getSnippet());

            Log.e("onRegeocodeSearched", "  lant :" + regeocodeResult.getRegeocodeAddress().getPois().get(0).getLatLonPoint().getLatitude());
        }

        Http.getInstance().dismiss();
        // Cleared on every result, failures included, so the next camera finish is geocoded only
        // after another touch.
        ischangeMap = false;
        if (hasPoi) {
            mTitle.setText(regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());// 取得第一个poiitem
            address.setText( regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict());
        }
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {

                ischangeMap = false;
                PoiItem item = regeocodeResult.getRegeocodeAddress().getPois().get(0);

                mTitle.setText(item.getTitle());// 取得第一个poiitem
                address.setText(item.getProvinceName()+item.getCityName()+item.getAdName()+ item.getSnippet());
                search_title.setText(item.getTitle());
                search_address.setText(regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict() + item.getSnippet());

                info.province = item.getProvinceName();
                info.city = item.getCityName();
                info.area = item.getAdName();
                info.name = item.getTitle();
                // Same string as search_address: the regeocode's province, city and district
                // followed by the POI snippet.
                info.address = regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict() + item.getSnippet();
                // info takes the POI's own coordinates, not the camera target, so confirming
                // returns the nearest POI's position.
                info.latitude = item.getLatLonPoint().getLatitude();
                info.longitude = item.getLatLonPoint().getLongitude();
                info.snippet = item.getSnippet();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        Log.e("onGeocodeSearched", "code :" + rCode );
        Http.getInstance().dismiss();
        // Only code 1000 with at least one match is used, and only the first match; other matches
        // are ignored.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                Log.e("onGeocodeSearched: ","经纬度值:" + address.getLatLonPoint() + "\n位置描述:"+ address.getFormatAddress());

                LatLonPoint latLonPoint = address.getLatLonPoint();
                // The coordinates are narrowed to float, stored in lat and lon, and used for both
                // the camera and the marker.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat = (float) latLonPoint.getLatitude() , lon = (float) latLonPoint.getLongitude()), 15));

                //绘制典型 marker 点
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(lat,lon));//图标点的位置经纬度
                aMap.addMarker(markerOption);
                aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
                aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

                // Same 50-item POI search as after the first location fix, so onPoiSearched
                // recentres on the first POI near the geocoded point.
                query = new PoiSearch.Query("", "", cityCode);
                query.setPageSize(50);// 设置每页最多返回多少条poiitem
                query.setPageNum(1);//设置查询页码
                poiSearch = new PoiSearch(SearchAddressActivity.this, query);
                poiSearch.setOnPoiSearchListener(SearchAddressActivity.this);
                poiSearch.searchPOIAsyn();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_search_confirm: {
                // chooseAddA is a static reference on ChooseAddressActivity; when it is null the
                // picked address is dropped, but the screen still closes.
                if (ChooseAddressActivity.chooseAddA != null) {
                    ChooseAddressActivity.chooseAddA.choosefinish(info);
                }
                finish();
                break;
            }

            case R.id.left_layout: {
                finish();
                break;
            }
        }
    }
}
