/*
 * Robolectric tests for MainActivity: start-up work (saved phone, push tag, permission request,
 * delayed position upload), bottom-tab switching with the verification gate on the release tab,
 * and the double-Back exit. Each test builds the screen through main() from HomeBase and checks
 * the server record, preferences or the shown fragment. The looper is moved on by hand with idle2s
 * so delayed uploads run at a known point.
 */
package com.lc.mingjianguser.home;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.fragment.HomeFragment;
import com.lc.mingjianguser.fragment.MyFragment;
import com.lc.mingjianguser.fragment.OrderFragment;
import com.lc.mingjianguser.fragment.ReleaseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HomeBase {

    private static final String MOBILE = "13800138000";

    /** Job 18: phone saved, push tag set, eight permissions asked; a location grant re-arms the position upload. */
    @Test
    public void startUpWork() throws Exception {
        MainActivity main = main();
        assertEquals(MOBILE, BaseApplication.BasePreferences.readPhone());
        // The push library's static tags field is private, so reflection is used to read the tag
        // set the screen registered.
        Field tags = JPushInterface.class.getDeclaredField("tags");
        tags.setAccessible(true);
        assertEquals(Collections.singleton("1"), tags.get(null));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 3 is the one the grant must be answered with for the screen to react.
        assertEquals(3, asked.requestCode);
        assertEquals(8, asked.requestedPermissions.length);

        // Before any grant the two-second wait still uploads the seeded address, so the server
        // keeps its current name.
        idle2s();
        assertEquals("北京市朝阳区建国路88号", server.user(MOBILE).getJSONObject("current").getString("name"));
        int[] granted = new int[8];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granting all eight permissions with the same code 3 re-arms the upload, which after the
        // next two seconds sends the saved GPS address.
        main.onRequestPermissionsResult(3, asked.requestedPermissions, granted);
        idle2s();
        assertEquals("东长安街1号天安门广场", server.user(MOBILE).getJSONObject("current").getString("name"));
        assertEquals("东长安街1号天安门广场", text(main, R.id.home_title_location_tv));
    }

    /** Job 19: each bottom tab shows its fragment. */
    @Test
    public void switchBottomTab() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.main_order_ll);
        assertTrue(shown(main) instanceof OrderFragment);
        click(main, R.id.main_my_ll);
        assertTrue(shown(main) instanceof MyFragment);
        click(main, R.id.main_release_ll);
        assertTrue(shown(main) instanceof ReleaseFragment);
        click(main, R.id.main_home_ll);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** Job 19: the release tab stays shut while verification is missing, under review or failed. */
    @Test
    public void switchBottomTabVerificationGate() throws Exception {
        MainActivity main = main();
        // Each pair is a "ren" verification state and the toast that tab tap must give: 0 for
        // none, 2 for in review, 3 for failed.
        String[][] cases = {{"0", "请先进行实名认证"}, {"2", "认证审核中..."}, {"3", "认证失败,请重新认证"}};
        for (String[] c : cases) {
            server.user(MOBILE).put("ren", c[0]);
            // The state changes on the server, so the screen is refreshed before each tap to pick
            // up the new value.
            refresh(main);
            click(main, R.id.main_release_ll);
            assertEquals(c[1], toast());
            // A refused tap leaves the home fragment in place rather than switching.
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    /** Job 20: a second Back within 2 s exits; after 2 s it only warns again. */
    @Test
    public void exitWithDoubleBack() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // A real 2.3 s sleep, past the 2 s window, so the next press counts as a first press and
        // only warns again.
        Thread.sleep(2300);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press follows the previous one at once, inside the window, so the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Moves the main looper clock two seconds so delayed posts fire, then settles pending work.
     */
    private static void idle2s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }
}
