/*
 * Robolectric tests of account deletion: the masked phone and the agreement link, then the
 * confirmed deletion, which clears the saved UID, closes the open screens and leaves a login
 * screen that the server now refuses for the old number.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.LoginActivity;
import com.lc.mingjianguser.activity.LogoutActivity;
import com.lc.mingjianguser.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends MyTest {

    /** Job 103. */
    @Test
    public void readDeletionNoticeAndAgreement() throws Exception {
        Activity l = login(LogoutActivity.class);
        // The phone is shown with its middle four digits masked.
        assertEquals("将138****8000所绑定的账号注销", text(l, R.id.logout_mobile_tv));
        Intent web = tap(l, R.id.logout_tv_xieyi);
        assertEquals("注销协议", web.getStringExtra("title"));
        // tap returns the intent for the web screen, carrying the page title and its url.
        assertTrue(web.getStringExtra("url").endsWith("/index/index/user_logout"));
    }

    /** Job 104: afterwards the server refuses the old login. */
    @Test
    public void deleteMyAccount() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        // MainActivity is started first so the test can check that deletion closes it too.
        Activity main = start(MainActivity.class);
        Activity l = start(LogoutActivity.class);
        click(l, R.id.logout_sure);
        Dialog d = dialog();
        assertEquals("确定要注销账号吗？", title(d));
        click(d.findViewById(R.id.dialog_right_tv));
        assertEquals("账号已注销", toast());
        // The saved UID is cleared to an empty string.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertTrue(main.isFinishing() && l.isFinishing());
        Activity login = next(l);
        assertEquals(LoginActivity.class, login.getClass());
        // Logging in again with the seeded number and its password shows the account is gone on
        // the server side.
        type(login, R.id.login_mobile_et, SEEDED);
        click(login, R.id.login_pwd_sure);
        type(login, R.id.login_pwd_et, "123456");
        click(login, R.id.login_sure);
        assertEquals("该手机号未注册", toast());
    }
}
