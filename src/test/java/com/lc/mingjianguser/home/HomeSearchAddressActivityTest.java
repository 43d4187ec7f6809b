/*
 * Robolectric tests that drive the screen where the user sees and changes their current position,
 * checking what it shows and what the fake server stores. Each test opens the screen for the
 * seeded user through open(), acts on views with the click, type and text helpers inherited from
 * HomeBase, and then reads the server record back through server.user(MOBILE). The server's JSON
 * for that user is live, so editing it before open() changes what the screen loads.
 */
package com.lc.mingjianguser.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.HomeSearchAddressActivity;
import com.lc.mingjianguser.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSearchAddressActivityTest extends HomeBase {

    /**
     * Key the fake server uses for the seeded user; every server read and change in this class
     * goes through that record.
     */
    private static final String MOBILE = "13800138000";

    /** Job 31: current position and history, with the clear row; tapping the position closes. */
    @Test
    public void seeCurrentAndHistoryPositions() {
        Activity a = open();
        assertEquals("北京市朝阳区建国路88号", text(a, R.id.home_search_location));
        // The expected string has one line per history row, so two rows are shown and the first
        // repeats the current position.
        assertEquals("北京市朝阳区建国路88号\n北京市海淀区中关村大街27号\n", texts(a.findViewById(R.id.home_search_history_lv)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_delete_ll).getVisibility());
        // Tapping the current position closes the screen straight away, with no server round trip
        // needed for the assertion.
        click(a, R.id.home_search_location);
        assertTrue(a.isFinishing());
    }

    /** Job 31: no current position falls back to the last GPS address; a refusal empties the list with the message. */
    @Test
    public void seeCurrentAndHistoryPositionsFallbacks() throws Exception {
        // me is the server's live record, so removing "current" makes the next open() find no
        // position and fall back to the saved GPS address.
        JSONObject me = server.user(MOBILE);
        me.remove("current");
        BaseApplication.BasePreferences.saveAddressstr("东长安街1号天安门广场");
        assertEquals("东长安街1号天安门广场", text(open(), R.id.home_search_location));
        // Marking the user deleted makes the server refuse the load, so the second open shows the
        // refusal message instead of any rows.
        me.put("deleted", true);
        Activity a = open();
        assertEquals("用户不存在，请重新登录", toast());
        assertEquals(0, ((ListView) a.findViewById(R.id.home_search_history_lv)).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.search_delete_ll).getVisibility());
    }

    /** Job 32: the last GPS fix becomes the current position and heads the history; none yet is refused. */
    @Test
    public void useCurrentGpsPosition() throws Exception {
        Activity a = open();
        // No latitude, longitude or address is saved in preferences yet, so the click is refused
        // with the incomplete-position toast.
        click(a, R.id.home_search_location_ll);
        assertEquals("位置信息不完整", toast());
        // The click reads these three preference values, so all of them must be saved before the
        // second click.
        BaseApplication.BasePreferences.saveCurrentLat("23.1326");
        BaseApplication.BasePreferences.saveCurrentLon("113.3223");
        BaseApplication.BasePreferences.saveAddressstr("天河路208号天河城");
        click(a, R.id.home_search_location_ll);
        assertEquals("天河路208号天河城", text(a, R.id.home_search_location));
        // getChildAt(0) is the top row, which must now hold the new GPS address alone.
        assertEquals("天河路208号天河城\n", texts(((ListView) a.findViewById(R.id.home_search_history_lv)).getChildAt(0)));
        // The server stores the latitude as the same string that was saved, "23.1326".
        assertEquals("23.1326", server.user(MOBILE).getJSONObject("current").getString("lat"));
    }

    /** Job 33: a history row becomes the current position and the screen closes. */
    @Test
    public void pickHistoryPosition() throws Exception {
        Activity a = open();
        ListView list = a.findViewById(R.id.home_search_history_lv);
        // Position 1 is the second history row, the Zhongguancun address, whose stored latitude is
        // 39.9834.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // settle lets the update request finish before the server record is read.
        settle();
        assertTrue(a.isFinishing());
        JSONObject current = server.user(MOBILE).getJSONObject("current");
        assertEquals("北京市海淀区中关村大街27号", current.getString("name"));
        assertEquals("39.9834", current.getString("lat"));
    }

    /** Job 34: a place chosen on the map becomes the home title and the current position. */
    @Test
    public void chooseNewPositionOnMap() throws Exception {
        MainActivity main = main();
        click(main, R.id.home_title_location_ll);
        Activity a = next(main);
        click(a, R.id.home_search_choose_ll);
        // The start request is captured before next(a) so the chooser's result can later be handed
        // back to this exact intent.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity choose = next(a);
        type(choose, R.id.seach_edit, "国贸");
        settle();
        click(row(choose, R.id.choose_address_listview, 0).findViewById(R.id.item_search_ll));
        Activity map = next(choose);
        click(map, R.id.address_search_confirm);
        assertTrue(choose.isFinishing());
        // Robolectric does not return results between activities by itself, so the chooser's
        // result intent is delivered to the search screen here.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        settle();
        assertTrue(a.isFinishing());
        // The chosen place reaches both the home title on MainActivity and the server record.
        assertEquals("建国门外大街1号国贸商城", text(main, R.id.home_title_location_tv));
        assertEquals("建国门外大街1号国贸商城", server.user(MOBILE).getJSONObject("current").getString("name"));
    }

    /** Job 35: clearing the history shows the server's message and hides the clear row. */
    @Test
    public void clearPositionHistory() {
        Activity a = open();
        click(a, R.id.search_delete_ll);
        assertEquals("已清空", toast());
        assertEquals(0, ((ListView) a.findViewById(R.id.home_search_history_lv)).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.search_delete_ll).getVisibility());
    }

    /**
     * Saving UID "1" first makes the screen load the seeded user behind MOBILE.
     */
    private HomeSearchAddressActivity open() {
        BaseApplication.BasePreferences.saveUID("1");
        return start(HomeSearchAddressActivity.class);
    }
}
