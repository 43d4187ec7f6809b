package com.lc.mingjianguser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher activity, under BaseApplication, against
 * the server replacement. Prints the screens it lands on: a fresh start (consent, then login), then
 * after logging in with the seeded account, a start with the login stored (main).
 * Run: mvn -q -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartRunner extends AppTest {

    @Test
    public void start() throws Exception {
        Activity login = launch();
        type(login, R.id.login_mobile_et, System.getProperty("start.mobile", "13800138000"));
        click(login, R.id.login_pwd_sure);
        type(login, R.id.login_pwd_et, System.getProperty("start.password", "123456"));
        click(login, R.id.login_sure);
        System.out.println("login: " + toast());
        launch();
    }

    private Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lc.mingjianguser");
        @SuppressWarnings("unchecked")
        Activity splash = start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog consent = dialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("== consent dialog\n" + texts(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.tv_submit).performClick();
        }
        Activity landed = next(splash);
        print(landed);
        return landed;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n"
                + texts(activity.getWindow().getDecorView()));
    }
}
