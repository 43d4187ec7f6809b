/*
 * Settings screen for the logged-in user. Each onResume calls getData, which sends GetUserInfo
 * with the stored UID; the success callback shows the masked mobile number and the service phone,
 * and keeps that phone in service_tel for dialing. initView shows the cache size once at creation.
 * onClick branches on the tapped view's id: it opens the verified mobile, password, feedback and
 * logout screens, clears the cache, asks before logging out, dials service, or opens WebActivity
 * pages. Because the fetch runs on every resume, a number changed on another screen appears when
 * the user comes back here.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetUserInfo;
import com.lc.mingjianguser.dialog.EmptyDialog;
import com.lc.mingjianguser.util.MyDataCleanManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;

    @BoundView(isClick = true, value = R.id.set_modify_moble_ll)
    private LinearLayout set_modify_moble_ll;
    @BoundView(R.id.set_modify_moble_tv)
    private TextView set_modify_moble_tv;
    @BoundView(isClick = true, value = R.id.set_modify_pwd_ll)
    private LinearLayout set_modify_pwd_ll;
    @BoundView(isClick = true, value = R.id.set_clean_ll)
    private LinearLayout set_clean_ll;
    @BoundView(R.id.set_clean_tv)
    private TextView set_clean_tv;
    @BoundView(isClick = true, value = R.id.set_tuichu_tv)
    private TextView set_tuichu_tv;
    @BoundView(isClick = true, value = R.id.set_service_tv)
    private TextView set_service_tv;
    @BoundView(isClick = true, value = R.id.set_feed_ll)
    private LinearLayout set_feed_ll;
    @BoundView(isClick = true, value = R.id.set_logout_ll)
    private LinearLayout set_logout_ll;
    @BoundView(isClick = true, value = R.id.set_how_use_ll)
    LinearLayout set_how_use_ll;
    @BoundView(isClick = true, value = R.id.set_user_ll)
    LinearLayout set_user_ll;
    @BoundView(isClick = true, value = R.id.set_yinsi_ll)
    LinearLayout set_yinsi_ll;
    /**
     * Stays empty until the first successful fetch, so a tap on the service row before then dials
     * "tel:" with no number.
     */
    private String service_tel = "";

    /**
     * On success the phone is masked through MobileXing before display, while info.tel is both
     * shown and cached for dialing; on failure the message from the request is shown as a toast.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String s, int i, GetUserInfo.Info info) throws Exception {
            super.onSuccess(s, i, info);
            set_modify_moble_tv.setText(BaseApplication.MobileXing(info.mobile));
            service_tel = info.tel;
            set_service_tv.setText(info.tel);
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    /**
     * The UID is read again on each call, so the request always uses the current stored login.
     */
    private void getData(){
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.shezhi));
        // getTotalCacheSize declares a checked exception; if it throws, the label keeps its layout
        // text and the trace is only logged.
        try {
            set_clean_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.set_modify_moble_ll:
              startVerifyActivity(ModifyMobileActivity.class);
                break;
            case R.id.set_modify_pwd_ll:
              startVerifyActivity(ModifyPwdActivity.class);
                break;
            case R.id.set_clean_ll: {
                // The size is measured again after clearing, so the label shows what is left; the
                // success toast still appears even if that measurement throws.
                MyDataCleanManager.clearAllCache(context);
                try {
                    set_clean_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show("清理成功");
                break;
            }
            case R.id.set_tuichu_tv: {
                // The left button has an empty handler, so only the right button logs out.
                EmptyDialog dialog = new EmptyDialog(context) {
                    @Override
                    protected void onLeft() {

                    }

                    @Override
                    protected void onRight() {
                        // The push tag to remove is the UID string, and the same UID parsed as an
                        // int is the sequence number; parseInt throws on an empty or non-numeric
                        // UID, which stops the steps below before the UID is cleared.
                        Set<String> strings = new HashSet<>();
                        strings.add(BaseApplication.BasePreferences.readUID());
                        JPushInterface.deleteTags(SetActivity.this, Integer.parseInt(BaseApplication.BasePreferences.readUID()), strings);
                        // Clearing the stored UID comes before opening LoginActivity. Closing
                        // MainActivity and this screen afterwards leaves no logged-in screen to
                        // return to with Back.
                        BaseApplication.BasePreferences.saveUID("");
                        startActivity(new Intent(context, LoginActivity.class));
                        BaseApplication.INSTANCE.finishActivity(MainActivity.class);
                        finish();
                    }
                };
                dialog.setTitle("确定要退出登录吗？");
                dialog.setContentVisibility(false);
                dialog.show();
                break;
            }
            case R.id.set_service_tv: {
                // ACTION_DIAL only fills in the number in the dialer and places no call; NEW_TASK
                // starts the dialer as its own task.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service_tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.set_feed_ll:
               startVerifyActivity(FeedActivity.class);
                break;
            case R.id.set_logout_ll:
              startVerifyActivity(LogoutActivity.class);
                break;
            case R.id.set_how_use_ll:
                // The three web entries share one pattern: WebActivity receives a "title" extra to
                // show and a "url" extra to load.
                intent = new Intent(context,WebActivity.class);
                intent.putExtra("title","使用说明书");
                intent.putExtra("url","http://api-host.example/index/user_info/shuoming_user");
                startActivity(intent);
                break;
            case R.id.set_user_ll:
                intent = new Intent(context,WebActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url","http://api-host.example/index/index/user_web");
                startActivity(intent);
                break;
            case R.id.set_yinsi_ll:
                intent = new Intent(context,WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","http://api-host.example/index/index/user_yinsi");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
