/*
 * Lets the signed-in user delete their account. On create it fetches the user's profile for the
 * stored UID and shows a prompt built from the returned mobile number. The confirm button opens an
 * EmptyDialog whose right action sends GetUserDel for the same UID. On success the stored UID is
 * cleared, LoginActivity is started, and both MainActivity and this screen are finished. The
 * agreement link opens WebActivity with a title and a url extra.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetUserDel;
import com.lc.mingjianguser.conn.GetUserInfo;
import com.lc.mingjianguser.dialog.EmptyDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

// 注销账号
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.logout_mobile_tv)
    private TextView logout_mobile_tv;
    @BoundView(isClick = true, value = R.id.logout_sure)
    private TextView logout_sure;
    @BoundView(isClick = true, value = R.id.logout_tv_xieyi)
    TextView logout_tv_xieyi;
    /**
     * Only fills the prompt text; a failure just shows the toast and leaves the prompt as the
     * layout has it.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // The prompt wraps the value BaseApplication.MobileXing returns for info.mobile
            // between a fixed prefix and a string resource.
            logout_mobile_tv.setText("将" + BaseApplication.MobileXing(info.mobile) + getResources().getString(R.string.suobangdingdezhanghaozhuxiao));
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            UtilToast.show(toast);
        }
    });

    private GetUserDel getUserDel = new GetUserDel(new AsyCallBack<GetUserDel.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUserDel.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // The UID is cleared first, then LoginActivity is started and BaseApplication is asked
            // to finish MainActivity, so the user ends on the login screen instead of going back
            // into the app.
            BaseApplication.BasePreferences.saveUID("");
            startActivity(new Intent(context, LoginActivity.class));
            BaseApplication.INSTANCE.finishActivity(MainActivity.class);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // The result text of the delete is shown from onEnd, not from onSuccess.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initView();
        getData();
    }

    private void getData() {
        // Uses the same stored UID that the delete request sends later.
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.zhuxiaozhanghao));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.left_layout:
                finish();
                break;
            // 注销
            case R.id.logout_sure:
                // A new dialog is built on each click; only onRight sends the delete, and the UID
                // is read at confirmation time, not when the dialog opens.
                EmptyDialog loginOutDiahlog = new EmptyDialog(context) {
                    @Override
                    protected void onRight() {
                        getUserDel.id = BaseApplication.BasePreferences.readUID();
                        getUserDel.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                loginOutDiahlog.setTitle("确定要注销账号吗？");
                loginOutDiahlog.setContentVisibility(false);
                loginOutDiahlog.show();
                break;
            case R.id.logout_tv_xieyi:
                // Passes the agreement page to WebActivity as the title and url extras.
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "注销协议").putExtra("url", "http://agreement.example/index/index/user_logout"));
                break;
        }
    }

}
