/*
 * Drives the settings screen under Robolectric with the seeded user logged in, one test per job,
 * and checks what it shows and what each tap does. Most tests start SetActivity through login and
 * then read view text or the intent a tap started. The cache test writes its files before the
 * screen opens, so the size shown on start includes them. The logout test opens MainActivity first
 * so it can check that both screens finish. It also reads the push library's static tag set by
 * reflection to see the user's tag present before logout and gone after it.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.FeedActivity;
import com.lc.mingjianguser.activity.LoginActivity;
import com.lc.mingjianguser.activity.LogoutActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.ModifyMobileActivity;
import com.lc.mingjianguser.activity.ModifyPwdActivity;
import com.lc.mingjianguser.activity.SetActivity;
import com.lc.mingjianguser.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetTest extends MyTest {

    /** Job 93. */
    @Test
    public void seeMaskedMobileAndServiceNumber() throws Exception {
        Activity set = login(SetActivity.class);
        // The seeded mobile keeps its first three and last four digits, with the middle four
        // replaced by asterisks.
        assertEquals("138****8000", text(set, R.id.set_modify_moble_tv));
        assertEquals("400-800-1234", text(set, R.id.set_service_tv));
    }

    /** Job 94. */
    @Test
    public void clearCache() throws Exception {
        // External storage is marked mounted before anything is written, so code that checks the
        // storage state sees the external cache as present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        File pic = new File(app.getCacheDir(), "img/a.jpg");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[2048]);
        }
        File ext = new File(app.getExternalCacheDir(), "b.jpg");
        try (FileOutputStream out = new FileOutputStream(ext)) {
            out.write(new byte[1024]);
        }
        Activity set = login(SetActivity.class);
        // The internal file and the external file together make 2048 + 1024 = 3072 bytes, and 3072
        // / 1024 gives the 3.00KB label.
        assertEquals("3.00KB", text(set, R.id.set_clean_tv));
        // Cleaning deletes the files in both cache directories but leaves the internal cache
        // directory itself, which the last assertion checks.
        click(set, R.id.set_clean_ll);
        assertEquals("清理成功", toast());
        assertEquals("0B", text(set, R.id.set_clean_tv));
        assertFalse(pic.exists() || ext.exists());
        assertTrue(app.getCacheDir().isDirectory());
    }

    /** Job 95. */
    @SuppressWarnings("unchecked")
    @Test
    public void logOut() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        Activity main = start(MainActivity.class);
        Activity set = start(SetActivity.class);
        // The tag set is a private static field of the push library, read by reflection. The
        // reference taken here is checked again after logout, so the test expects that same set
        // object to lose the tag.
        Field f = JPushInterface.class.getDeclaredField("tags");
        f.setAccessible(true);
        Set<String> tags = (Set<String>) f.get(null);
        assertTrue(tags.contains("1"));
        click(set, R.id.set_tuichu_tv);
        Dialog d = dialog();
        assertEquals("确定要退出登录吗？", title(d));
        // The left button closes the dialog without logging out, so the stored user id is still
        // "1".
        click(d.findViewById(R.id.dialog_left_tv));
        assertEquals("1", BaseApplication.BasePreferences.readUID());

        click(set, R.id.set_tuichu_tv);
        // The right button confirms the logout: the stored id becomes empty, the user's tag leaves
        // the set, the login screen is started, and both the main and settings screens are
        // finishing.
        click(dialog().findViewById(R.id.dialog_right_tv));
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(tags.contains("1"));
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && set.isFinishing());
    }

    /** Job 96. */
    @Test
    public void callCustomerService() throws Exception {
        // tap clears earlier started intents first, so the intent read back is the one this tap
        // produced: a dial action carrying the service number as a tel: URI.
        Intent dial = tap(login(SetActivity.class), R.id.set_service_tv);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /** Job 97. */
    @Test
    public void openSubScreensAndPages() throws Exception {
        Activity set = login(SetActivity.class);
        // Each started call taps one row and returns the class name that the resulting intent
        // targets.
        assertEquals(ModifyMobileActivity.class.getName(), started(set, R.id.set_modify_moble_ll));
        assertEquals(ModifyPwdActivity.class.getName(), started(set, R.id.set_modify_pwd_ll));
        assertEquals(FeedActivity.class.getName(), started(set, R.id.set_feed_ll));
        assertEquals(LogoutActivity.class.getName(), started(set, R.id.set_logout_ll));
        // pages and ids are parallel arrays: entry i gives the title extra and the path suffix
        // expected when row ids[i] opens the web screen. The url is checked only by its ending, so
        // this test does not fix its host.
        String[][] pages = {{"使用说明书", "user_info/shuoming_user"}, {"用户协议", "index/user_web"}, {"隐私政策", "index/user_yinsi"}};
        int[] ids = {R.id.set_how_use_ll, R.id.set_user_ll, R.id.set_yinsi_ll};
        for (int i = 0; i < ids.length; i++) {
            Intent web = tap(set, ids[i]);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/index/" + pages[i][1]));
        }
    }
}
