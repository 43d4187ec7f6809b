/*
 * Hosts the four main tabs, home, release, order and my, as fragments that share one container and
 * are switched by hide and show instead of being replaced. On create it may ask for runtime
 * permissions, stores the user's mobile through GetUserInfo, builds the tabs in initView and tags
 * the device in JPush with the stored UID. The static field main lets other classes switch tabs or
 * open release with a chosen work type while this activity is alive. Tab clicks, setBottom and
 * setRelease all end in the same index and currentTabIndex bookkeeping. Back must be pressed twice
 * within two seconds to leave.
 */
package com.lc.mingjianguser.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.lc.mingjianguser.BaseActivity1;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetUserInfo;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.fragment.HomeFragment;
import com.lc.mingjianguser.fragment.MyFragment;
import com.lc.mingjianguser.fragment.OrderFragment;
import com.lc.mingjianguser.fragment.ReleaseFragment;
import com.lc.mingjianguser.model.WorkTypeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity1 {

    /**
     * fragments and mTabs share indices 0 home, 1 release, 2 order and 3 my; index is the tab
     * asked for and currentTabIndex the one shown, which starts at 0 to match the fragment added
     * in initView.
     */
    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private ReleaseFragment releaseFragment;
    private OrderFragment orderFragment;
    private MyFragment myFragment;
    private LinearLayout[] mTabs;

    private FragmentManager fragmentManager;
    private int currentTabIndex;
    private int index;

    /**
     * State for the double Back press exit in onBackPressed.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;
    private boolean isExit = false;

    /**
     * Stores the returned mobile with savePhone; a failure is ignored without any message.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            BaseApplication.BasePreferences.savePhone(info.mobile);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);

        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On API 23 and above, if any one of the eight permissions is missing, all eight are
        // requested together with request code 3.
        //6.0以上动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // Request code 3; the answer arrives in onRequestPermissionsResult, which does not
                // check the code.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.CAMERA
                        , Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.READ_CALENDAR
                        , Manifest.permission.WRITE_CALENDAR
                }, 3);
            }
        }

        // Sent while the permission prompt may still be open; the request does not wait for the
        // user's answer.
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
        // initView must run before main is used, since setBottom and setRelease index into the
        // fragments and mTabs arrays it creates.
        initView();

        // Published in a static field so other classes can switch tabs; it is null before onCreate
        // reaches this line and after onDestroy.
        main = new Main() {
            @Override
            public void setBottom(int position) {
                // Goes through showTab like a tab click but skips the readRen check in
                // onTabClicked; for example setBottom(1) opens release whatever readRen returns.
                index = position;
                showTab(true);
            }

            // Opens the release tab with a preselected work type. setArguments must come before
            // add, so arguments are attached only when the fragment is first added. If it is
            // already added, the type reaches it only through the posted event RELEASE_REFRESH.
            @Override
            public void setRelease(String mId, String mName) {
                index = 1;
                WorkTypeItem typeItem = new WorkTypeItem();
                typeItem.id = mId;
                typeItem.name = mName;
                if (currentTabIndex != index) {
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("workType", typeItem);
                        fragments[index].setArguments(bundle);
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commitAllowingStateLoss();
                }
                mTabs[currentTabIndex].setSelected(false);
                mTabs[index].setSelected(true);
                currentTabIndex = index;
                // Posted on every call, whether the tab was already shown or has just been added,
                // so a newly added ReleaseFragment can get the type both from its arguments and
                // from this event.
                EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.RELEASE_REFRESH, typeItem));
            }
        };
    }

    public static Main main;

    /**
     * Callback that other classes reach through MainActivity.main.
     */
    public interface Main {
        void setBottom(int position);

        void setRelease(String mId, String mName);
    }

    private void initView() {

        mTabs = new LinearLayout[5];
        mTabs[0] = findViewById(R.id.main_home_ll);
        mTabs[1] = findViewById(R.id.main_release_ll);
        mTabs[2] = findViewById(R.id.main_order_ll);
        mTabs[3] = findViewById(R.id.main_my_ll);
        // Tab 0 starts selected to match the initial currentTabIndex of 0.
        mTabs[0].setSelected(true);

        homeFragment = new HomeFragment();
        releaseFragment = new ReleaseFragment();
        orderFragment = new OrderFragment();
        myFragment = new MyFragment();

        fragments = new Fragment[]{homeFragment, releaseFragment, orderFragment, myFragment};

        // Only home is added up front; the other three are added the first time showTab or
        // setRelease shows them.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, homeFragment).show(homeFragment).commit();

        Set<String> tagss = new HashSet<>();

        // The tag set holds just the stored UID.
        tagss.add(BaseApplication.BasePreferences.readUID());

        // parseInt needs the stored UID to be a decimal int; a non-numeric value throws
        // NumberFormatException here, inside onCreate.
        JPushInterface.setTags(this, Integer.parseInt(BaseApplication.BasePreferences.readUID()), tagss);
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.main_home_ll:
                index = 0;
                break;
            case R.id.main_release_ll:
                // A readRen of "0", "2" or "3" shows a toast and breaks with index unchanged, so
                // the showTab call below finds index equal to currentTabIndex and only reselects
                // the current tab; any other value opens release.
                if (BaseApplication.BasePreferences.readRen().equals("0")) {
                    UtilToast.show("请先进行实名认证");
                    break;
                } else if (BaseApplication.BasePreferences.readRen().equals("2")) {
                    UtilToast.show("认证审核中...");
                    break;
                } else if (BaseApplication.BasePreferences.readRen().equals("3")) {
                    UtilToast.show("认证失败,请重新认证");
                    break;
                }
                index = 1;
                break;
            case R.id.main_order_ll:
                index = 2;
                break;
            case R.id.main_my_ll:
                index = 3;
                break;
        }
        showTab(false);
    }

    /**
     * Shows the tab at index and marks its view selected. For example, going from 0 to 2 the first
     * time hides home, adds order, then shows it; going back to 2 later hides and shows only,
     * since order is already added.
     */
    private void showTab(boolean isAnimation) {

        // When the tab asked for is already shown, no transaction is made and only the selection
        // state is set again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adding only when not yet added keeps each fragment in the container once; adding it
            // twice would throw.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.navigation_content, fragments[index]);
            }
            // commitAllowingStateLoss does not throw when the call comes after the state was
            // saved, for example from main while the activity is in the background; the change may
            // then be lost on restore.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen first.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Location is checked on every result, whatever requestCode, and HomeFragment.homeF is
        // asked to relocate only when that static field is set.
        int locationPermission = PermissionChecker.checkPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid(), getPackageName());
        if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
            Log.e("dr", "是否开启定位权限");
            if (HomeFragment.homeF != null) {
                HomeFragment.homeF.reLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Double Back to exit. The first press sets isExit and shows a hint, and a second press
        // within 2000 ms finishes. After that delay the timer task clears the flag and ends its
        // timer.
        if (isExit) {
            finish();
        } else {
            isExit = true;
            showToast(getResources().getString(R.string.zaianyicituichuchengxu));
            // A new Timer on each first press; its task runs on the timer's own thread, and the
            // cancel inside run ends that thread after the single run.
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from holding this destroyed activity and makes
        // callers see null once the activity is gone.
        main = null;
    }
}
