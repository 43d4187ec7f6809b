/*
 * Splash screen that waits three seconds and then routes the user onward. onCreate posts a delayed
 * message to a Handler, and its handleMessage calls tiaozhuan. onDestroy removes that message so
 * routing cannot fire after the activity is gone. tiaozhuan reads BasePreferences: when isIsOne()
 * is true it shows a TipsDialog first, otherwise it goes straight on. Both paths open
 * LoginActivity when the stored UID is empty and MainActivity otherwise.
 */
package com.lc.mingjianguser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.dialog.TipsDialog;
import com.fenrilio.helper.bound.BoundView;

/**
 * 闪屏页
 *
 */
public class WelcomeActivity extends BaseActivity {

    private TipsDialog tipsDialog;
    private Handler handler;

    @BoundView(R.id.welcome_layout)
    RelativeLayout welcome_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The empty message is delivered 3000 ms later on this thread's looper, so the splash
        // stays up for three seconds before routing, unless the splash is left before that.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                tiaozhuan();
            }
        };
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the pending message 0 would still reach handleMessage and call tiaozhuan on
        // an activity that has already been destroyed.
        handler.removeMessages(0);
    }

    private void tiaozhuan() {
        if (BaseApplication.BasePreferences.isIsOne()){
            tipsDialog = new TipsDialog(context) {
            @Override
            public void onSubmit() {
                // Submitting calls saveIsOne(false) before routing. The UID check then picks
                // LoginActivity for an empty UID and MainActivity for any other, and the splash is
                // finished.
                BaseApplication.BasePreferences.saveIsOne(false);
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    WelcomeActivity.this.startVerifyActivity(LoginActivity.class);
                } else {
                    WelcomeActivity.this.startVerifyActivity(MainActivity.class);
                }
                WelcomeActivity.this.finish();
            }

            @Override
            public void oncancel() {
                WelcomeActivity.this.finish();
            }
        };
            tipsDialog.show();
            // A back press is consumed by returning true, and setCancelable(false) is also
            // applied, so the dialog stays until onSubmit or oncancel runs.
            tipsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK){
                        tipsDialog.setCancelable(false);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            if (BaseApplication.BasePreferences.readUID().equals("")) {
                startVerifyActivity(LoginActivity.class);
            } else {
                startVerifyActivity(MainActivity.class);
            }
            finish();
        }
    }
}
