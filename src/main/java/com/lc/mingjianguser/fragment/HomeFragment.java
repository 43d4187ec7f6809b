/*
 * Runs the home screen: a pull-to-refresh list whose header holds an image carousel, a featured ad
 * image, recruit and verification buttons and paged work-type buttons, all filled from one index
 * request. onActivityCreated asks for location permission, builds the list and header, starts
 * location and loads data. onResume reloads data and restarts both the carousel and location,
 * while onPause, onStop and onDestroy stop or release them. The isFirst flag links the two network
 * paths: when the index reply carries no position, or reLocation is called through the static
 * homeF hook, the next successful fix is uploaded with getCun, and its success reloads the index.
 */
package com.lc.mingjianguser.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.HomeSearchAddressActivity;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.MessageActivity;
import com.lc.mingjianguser.activity.SearchActivity;
import com.lc.mingjianguser.activity.VerificationActivity;
import com.lc.mingjianguser.activity.WebActivity;
import com.lc.mingjianguser.adapter.HomeAdapter;
import com.lc.mingjianguser.adapter.SortButtonAdapter;
import com.lc.mingjianguser.conn.GetCun;
import com.lc.mingjianguser.conn.GetIndex;
import com.lc.mingjianguser.model.Banner;
import com.lc.mingjianguser.model.StaffInfoItem;
import com.lc.mingjianguser.model.WorkTypeItem;
import com.lc.mingjianguser.view.NetworkImageHolderView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Implementing IDynamicSore lets the header's DynamicSoreView call back setGridView for every page
 * of work-type buttons it builds.
 */
public class HomeFragment extends AppV4Fragment implements View.OnClickListener, IDynamicSore {
    @BoundView(R.id.home_recyclerview)
    private XRecyclerView home_recyclerview;
    private View headerView;
    private HomeAdapter homeAdapter;
    private ConvenientBanner home_header_banner;//轮播图
    private SimpleDraweeView home_header_picurl;//精选广告
    private TextView home_header_recruit;//工人招聘
    private TextView home_header_verification;//工人认证

    /**
     * The three views bound with isClick = true each have a case in onClick, which opens address
     * search, messages and search.
     */
    @BoundView(isClick = true, value = R.id.home_title_location_ll)
    private LinearLayout home_title_location_ll;
    @BoundView(R.id.home_title_location_tv)
    private TextView home_title_location_tv;
    @BoundView(isClick = true, value = R.id.home_title_msg_ll)
    private LinearLayout home_title_msg_ll;
    @BoundView(isClick = true, value = R.id.home_title_sousuo_ll)
    private LinearLayout home_title_sousuo_ll;
    private DynamicSoreView home_header_SoreView;
    /**
     * Created in initLocation, stopped in onPause and onStop, destroyed in onDestroy; getLocation
     * and the stop calls check for null before using it.
     */
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Written only by locationListener on a fix whose error code is 0.
     */
    private LatLng currentLocation;//定位到的当前位置
    /**
     * True means the next successful fix is uploaded through getCun; it is set by an index reply
     * with an empty position or by homeF.reLocation, and cleared by a reply with a non-empty
     * position.
     */
    private boolean isFirst = false;

    public interface HomeF {
        void reLocation();

        void choiceAddress(String address);
    }

    /**
     * Static hook for other screens, assigned in onActivityCreated and set back to null in
     * onDestroy, so any caller must check it for null first.
     */
    public static HomeF homeF;
    //上传当前定位地址
    private GetCun getCun = new GetCun(new AsyCallBack<GetCun.Info>() {
        // After the upload succeeds the index is reloaded, so the position the server now returns
        // replaces the title text and clears isFirst.
        @Override
        public void onSuccess(String toast, int type, GetCun.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onFail(String toast, int state) throws Exception {
            super.onFail(toast, state);
            UtilToast.show(toast);
        }
    });


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PermissionGen.with(getActivity())//请求定位权限
                .addRequestCode(100)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
        initView();
        initLocation();
        getData();
        homeF = new HomeF() {
            @Override
            public void reLocation() {
                isFirst = true;
            }

            @Override
            public void choiceAddress(String address) {
                home_title_location_tv.setText(address);
            }
        };
    }

    /**
     * The same list instance is handed to HomeAdapter in initView, so replies clear and refill it
     * in place and then call notifyDataSetChanged instead of swapping the reference.
     */
    private List<StaffInfoItem> homeItemList = new ArrayList<>();
    private List<Banner> bannerList = new ArrayList<>();
    /**
     * Both URLs start empty and are overwritten by each successful index reply; the ad image
     * ignores taps while ad_url is empty, but the recruit button opens WebActivity with whatever
     * recruit_url holds.
     */
    private String recruit_url = "";//工人招聘
    private String ad_url = "";//精选广告
    private String address_position = "";

    /**
     * Must run before getData, because the index callback writes into homeAdapter and the header
     * views created here and in addHeader.
     */
    private void initView() {
        home_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        home_recyclerview.setRefreshProgressStyle(22);//设置下拉刷新样式
        home_recyclerview.setLoadingMoreProgressStyle(25);//设置加载更多样式
        home_recyclerview.setPullRefreshEnabled(true);//设置启用下拉刷新
        home_recyclerview.setLoadingMoreEnabled(false);//设置关闭加载更多
        homeAdapter = new HomeAdapter(getActivity(), homeItemList);
        home_recyclerview.setAdapter(homeAdapter);
        // Loading more is disabled, so every pull-to-refresh reloads the full list through
        // getData.
        home_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        addHeader();
    }

    /**
     * 添加headerView
     */
    private void addHeader() {
        // The header is inflated without a parent and passed through the screen-scaling helper
        // before being attached as the recycler's header view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        home_header_banner = headerView.findViewById(R.id.home_header_banner);
        home_header_banner.setPageIndicator(new int[]{R.drawable.lunbo_2, R.drawable.lunbo_1})
                .setPointViewVisible(true)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        home_header_picurl = headerView.findViewById(R.id.home_header_picurl);
        home_header_picurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ad_url)) {
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("title", "广告")
                            .putExtra("url", ad_url));
                }
            }
        });
        home_header_recruit = headerView.findViewById(R.id.home_header_recruit);
        home_header_recruit.setOnClickListener(this);
        home_header_verification = headerView.findViewById(R.id.home_header_verification);
        home_header_verification.setOnClickListener(this);
        home_header_SoreView = headerView.findViewById(R.id.home_header_SoreView);
        home_header_SoreView.setiDynamicSore(this);
        home_recyclerview.addHeaderView(headerView);
    }

    /**
     * On success it saves ren and type to preferences, replaces the list and banner data, rebuilds
     * the carousel pages, loads the ad image by prefixing picurl with a fixed base address, feeds
     * worktypelist to the SoreView and then sets isFirst from the returned position.
     */
    private GetIndex getIndex = new GetIndex(new AsyCallBack<GetIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BaseApplication.BasePreferences.saveRen(info.ren);
            BaseApplication.BasePreferences.saveType(info.type);
            address_position = info.position;
            homeItemList.clear();
            homeItemList.addAll(info.list);
            homeAdapter.notifyDataSetChanged();
            bannerList.clear();
            bannerList.addAll(info.bannerList);
            // setPages is called again on every reply with the same bannerList instance; the click
            // handler reads bannerList when tapped, so a position maps to the current reply's
            // items.
            home_header_banner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new NetworkImageHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_item;
                }
            }, bannerList).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("title", "广告")
                            .putExtra("url", bannerList.get(position).url));
                }
            });
            home_header_picurl.setImageURI("http://app-host.example/" + info.picurl);
            ad_url = info.ad_url;
            recruit_url = info.pin;
            //工种分类按钮
            home_header_SoreView.setGridView(R.layout.viewpager_page)
                    .init(info.worktypelist);
            // Example: position "" sets isFirst to true and leaves the title text as it was, so
            // the next fix is uploaded; position "X" shows "X" in the title and no upload happens.
            if (address_position.equals("")) {
                isFirst = true;
            } else {
                home_title_location_tv.setText(address_position);
                isFirst = false;
            }
        }

        @Override
        public void onFail(String toast, int state) throws Exception {
            super.onFail(toast, state);
            // On failure only the list is emptied; the carousel, ad image, URLs and isFirst keep
            // the values from the last success.
            homeItemList.clear();
            homeAdapter.notifyDataSetChanged();
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull-to-refresh indicator once the request has finished.
            home_recyclerview.refreshComplete();
        }
    });

    /**
     * The user id is read from preferences on every call; getData is reached from
     * onActivityCreated, onResume, pull-to-refresh and the getCun success callback.
     */
    private void getData() {
        getIndex.id = BaseApplication.BasePreferences.readUID();
        getIndex.execute();
    }


    /**
     * onResume also runs right after onActivityCreated on first display, so that first showing
     * sends the index request twice and restarts the client that initLocation just started.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        home_header_banner.startTurning();
        getLocation();
    }

    /**
     * Stops the carousel and location updates while the fragment is not in front; onResume starts
     * both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        home_header_banner.stopTurning();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        // The client is built from the application context, and every fix it produces goes to
        // locationListener.
        mLocationClient.setLocationListener(locationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        // 关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        getLocation();

    }

    /**
     * 定位
     */
    private void getLocation() {
        // getLocation is reached from initLocation, onResume and the permission callback; the null
        // check covers any call made before initLocation has created the client.
        if (null != mLocationClient) {
            //启动定位前，先停止定位
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Three outcomes: a null fix shows an error in the title and a toast, a non-zero error code
     * shows the failure text in the title, and error code 0 caches the position and may upload it.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + amapLocation.getProvider() + "\n");

                    sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + amapLocation.getCountry() + "\n");
                    sb.append("省            : " + amapLocation.getProvince() + "\n");
                    sb.append("市            : " + amapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                    sb.append("区            : " + amapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");

                    // Example: latitude 39.9 is stored as the string "39.9" by string
                    // concatenation; the cached address joins street, street number and POI name
                    // with no separator.
                    currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    //缓存当前位置
                    BaseApplication.BasePreferences.saveCurrentLat(currentLocation.latitude + "");
                    BaseApplication.BasePreferences.saveCurrentLon(currentLocation.longitude + "");
                    BaseApplication.BasePreferences.saveAddressstr(amapLocation.getStreet() + amapLocation.getStreetNum() + amapLocation.getPoiName());
                    // While isFirst stays true, each fix sends another upload; the flag is cleared
                    // only when a later index reply carries a non-empty position.
                    if (isFirst) {
                        getCun.id = BaseApplication.BasePreferences.readUID();
                        getCun.lng = amapLocation.getLongitude() + "";
                        getCun.lat = amapLocation.getLatitude() + "";
                        getCun.name = amapLocation.getStreet() + amapLocation.getStreetNum() + amapLocation.getPoiName();
                        getCun.execute();
                    }
                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                    home_title_location_tv.setText("定位失败");
                }

                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(amapLocation.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS星数：").append(amapLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + amapLocation.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + amapLocation.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");


            } else {
                home_title_location_tv.setText("定位失败，loc is null");//显示定位失败原因，
                UtilToast.show("loc is null");
            }

        }
    };

    /**
     * Handles the recruit and verification buttons in the header plus the three title-bar areas
     * bound with isClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_header_recruit:
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("title", "工人招聘")
                        .putExtra("url", recruit_url));
                break;
            case R.id.home_header_verification:
                // readRen returns the ren value saved from the last index reply: "0" or "3" opens
                // ID verification, "2" only shows a toast, and any other value opens
                // VerificationActivity.
                if (BaseApplication.BasePreferences.readRen().equals("0") || BaseApplication.BasePreferences.readRen().equals("3")) {
                    //去实名认证
                    startVerifyActivity(IDVerificationActivity.class);
                } else if (BaseApplication.BasePreferences.readRen().equals("2")) {
                    UtilToast.show("认证审核中");
                } else {
                    //已认证
                    startVerifyActivity(VerificationActivity.class);
                }
                break;
            case R.id.home_title_location_ll://地址
                startVerifyActivity(HomeSearchAddressActivity.class);
                break;
            case R.id.home_title_msg_ll://消息
                startVerifyActivity(MessageActivity.class);
                break;
            case R.id.home_title_sousuo_ll://首页搜索
                startVerifyActivity(SearchActivity.class);
                break;
        }
    }

    /**
     * Destroys the location client and clears the static homeF, so code holding HomeFragment.homeF
     * sees null after this fragment is gone.
     */
    @Override
    public void onDestroy() {
        //销毁定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        homeF = null;
        super.onDestroy();
    }

    /**
     * Stops location again here to match onPause; onResume starts it the next time the fragment is
     * shown.
     */
    @Override
    public void onStop() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        super.onStop();
    }


    /**
     * Called by DynamicSoreView for each page created by init(worktypelist), with that page's
     * items as a raw list; each item is cast to WorkTypeItem when tapped.
     */
    @Override
    public void setGridView(View itemView, int pageNumber, final List workTypeItems) {
        GridView gridView = itemView.findViewById(R.id.gridView);
        home_header_SoreView.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(getActivity(), workTypeItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MainActivity.main is a static that may be null, in which case the tap does
                // nothing; otherwise the tapped type's id and name go to setRelease.
                if (MainActivity.main != null) {
                    MainActivity.main.setRelease(((WorkTypeItem) workTypeItems.get(position)).id
                            , ((WorkTypeItem) workTypeItems.get(position)).name);
                }
            }
        });
    }

    /**
     * Passes the result to PermissionGen, which calls the method annotated with the matching
     * request code, here onLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 交给PermissionGen处理权限结果
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The request code must match addRequestCode(100) in onActivityCreated; once the grant
     * arrives, location is restarted so a fix can be obtained.
     */
    @PermissionSuccess(requestCode = 100)
    public void onLocation() {
        getLocation();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }
}
