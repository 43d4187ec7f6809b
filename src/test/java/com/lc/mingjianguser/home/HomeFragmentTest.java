/*
 * Tests the home tab of MainActivity against the server replacement. main() starts it as saved
 * user "1" with location allowed. server.user(MOBILE) edits the seeded account's JSON between
 * loads, and refresh reloads so the change reaches the screen. The helpers reach the home list
 * rows, the banner pager and the work-type grid, and started() checks which screen a tap opened.
 */
package com.lc.mingjianguser.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.HomeSearchAddressActivity;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.MessageActivity;
import com.lc.mingjianguser.activity.SearchActivity;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.activity.VerificationActivity;
import com.lc.mingjianguser.activity.WebActivity;
import com.lc.mingjianguser.fragment.ReleaseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen gets the rows read below laid out; findViewHolderForAdapterPosition returns null
 * for rows that are not laid out.
 */
@Config(qualifiers = "h2000dp")
public class HomeFragmentTest extends HomeBase {

    /**
     * The key of the seeded account whose JSON these tests change.
     */
    private static final String MOBILE = "13800138000";

    /** Job 21: position title, verification state, staff rows ranked, banner pages, ad image and work-type grid. */
    @Test
    public void loadHomePage() {
        MainActivity main = main();
        assertEquals("北京市朝阳区建国路88号", text(main, R.id.home_title_location_tv));
        assertEquals("1", BaseApplication.BasePreferences.readRen());
        assertEquals("2", BaseApplication.BasePreferences.readType());
        assertEquals("1\n陈晓东\n接单数量：41\n搬运工\n", texts(row(main, 1)));
        assertEquals(View.VISIBLE, row(main, 3).findViewById(R.id.item_star_staff_num_img).getVisibility());
        assertEquals("李志强\n接单数量：28\n木工\n油漆工\n", texts(row(main, 4)));
        assertEquals(2, banner(main).getAdapter().getCount());
        // The ad's relative picture path is expected to get the host prefix; the check reads the
        // image controller's string.
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.home_header_picurl)).getController().toString()
                .contains("uri=http://app-host.example/uploads/ad/home.png"));
        GridView grid = grid(main);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("电工\n", texts(grid.getChildAt(0)));
    }

    /** Job 21: a refused load shows the server's message, keeps the ad tap idle and empties only the staff rows. */
    @Test
    public void loadHomePageRefused() throws Exception {
        // put returns the same object, so me stays a live handle: removing or restoring "deleted"
        // later switches the refusal off or on for the next load.
        JSONObject me = server.user(MOBILE).put("deleted", true);
        MainActivity main = main();
        assertEquals("用户不存在，请重新登录", toast());
        click(main, R.id.home_header_picurl);
        // After a refused load, tapping the ad opens nothing.
        assertNull(started(main));
        me.remove("deleted");
        refresh(main);
        assertEquals(9, list(main).getAdapter().getItemCount());
        me.put("deleted", true);
        refresh(main);
        assertEquals("用户不存在，请重新登录", toast());
        // The count drops from 9 to 1, so the staff rows were emptied while one other item
        // remains, and the banner keeps its pages.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals(2, banner(main).getAdapter().getCount());
    }

    /** Job 22: with no stored position the first GPS fix is uploaded and becomes the title. */
    @Test
    public void autoLocateAndUpload() {
        // Without "current", the account has no stored position, so the app must locate.
        server.user(MOBILE).remove("current");
        MainActivity main = main();
        // idleFor moves the main looper clock two seconds so the fix arrives; settle then waits
        // for the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("东长安街1号天安门广场", text(main, R.id.home_title_location_tv));
        assertEquals("东长安街1号天安门广场", BaseApplication.BasePreferences.readAddressstr());
        assertEquals("39.9087", BaseApplication.BasePreferences.readCurrentLat());
        assertEquals("116.3975", BaseApplication.BasePreferences.readCurrentLon());
    }

    /** Job 22: without location permission the title tells the fix failed and nothing is uploaded. */
    @Test
    public void autoLocateWithoutPermission() throws Exception {
        server.user(MOBILE).remove("current");
        // Unlike main(), no location permission is granted here.
        BaseApplication.BasePreferences.saveUID("1");
        MainActivity main = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("定位失败", text(main, R.id.home_title_location_tv));
        // isNull is true whether "current" is missing or null.
        assertTrue(server.user(MOBILE).isNull("current"));
    }

    /** Job 23: a banner page and the featured ad open their pages. */
    @Test
    public void openBannerAndAd() {
        MainActivity main = main();
        click(banner(main).getChildAt(1));
        assertWeb(started(main), "广告", "http://server.example/index/index/banner2");
        click(main, R.id.home_header_picurl);
        assertWeb(started(main), "广告", "http://server.example/index/index/ad");
    }

    /** Job 24: the recruitment page. */
    @Test
    public void openRecruitment() {
        MainActivity main = main();
        click(main, R.id.home_header_recruit);
        assertWeb(started(main), "工人招聘", "http://server.example/index/index/recruit");
    }

    /** Job 25: verified opens the verified page, none or failed the verification form, under review a toast. */
    @Test
    public void openVerification() throws Exception {
        MainActivity main = main();
        // Each pair is a "ren" value and the activity expected to start; "2" expects none and a
        // toast instead.
        String[][] cases = {{"1", VerificationActivity.class.getName()}, {"0", IDVerificationActivity.class.getName()},
                {"3", IDVerificationActivity.class.getName()}, {"2", null}};
        for (String[] c : cases) {
            server.user(MOBILE).put("ren", c[0]);
            // The refresh carries the new "ren" to the app before the tap.
            refresh(main);
            click(main, R.id.home_header_verification);
            Intent next = started(main);
            assertEquals(c[1], next == null ? null : next.getComponent().getClassName());
        }
        // The toast comes from the last case, "2".
        assertEquals("认证审核中", toast());
    }

    /** Jobs 26, 27, 28: the title bar opens location, messages and search. */
    @Test
    public void openLocationMessagesSearch() {
        MainActivity main = main();
        click(main, R.id.home_title_location_ll);
        assertEquals(HomeSearchAddressActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.home_title_msg_ll);
        assertEquals(MessageActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.home_title_sousuo_ll);
        assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** Job 29: a work-type cell opens the release tab with that type, also when the tab was added before. */
    @Test
    public void publishForWorkType() {
        MainActivity main = main();
        cell(main, 2);
        assertTrue(shown(main) instanceof ReleaseFragment);
        assertEquals("瓦工", text(main, R.id.release_cate_id_tv));
        // Going back home and choosing again covers a release tab that was already added.
        click(main, R.id.main_home_ll);
        cell(main, 0);
        assertTrue(shown(main) instanceof ReleaseFragment);
        assertEquals("电工", text(main, R.id.release_cate_id_tv));
    }

    /** Job 30: a star staff row opens that worker. */
    @Test
    public void openStarStaff() {
        MainActivity main = main();
        click(row(main, 2).findViewById(R.id.item_star_staff_ll));
        Intent next = started(main);
        assertEquals(StaffInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.home_recyclerview);
    }

    private static View row(MainActivity main, int position) {
        return row(main, R.id.home_recyclerview, position);
    }

    private static ViewPager banner(MainActivity main) {
        // The pager is the first child of the banner container.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.home_header_banner)).getChildAt(0);
    }

    private static GridView grid(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.home_header_SoreView)).getChildAt(0).findViewById(R.id.gridView);
    }

    private static void cell(MainActivity main, int position) {
        GridView grid = grid(main);
        // The position is passed as both the position and the id of the click.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    private static void assertWeb(Intent intent, String title, String url) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }
}
