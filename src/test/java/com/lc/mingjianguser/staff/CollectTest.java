/*
 * Robolectric tests for the favourites screen, run against the local stub server as user "1". The
 * screen loads the list, opens a worker's profile on tap, and removes a favourite after a
 * long-press confirmation. It also shows an error view whose first child retries the load. texts()
 * flattens a view's text with a newline after each piece, as the expected strings show.
 */
package com.lc.mingjianguser.staff;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.CollectActivity;
import com.lc.mingjianguser.activity.StaffInfoActivity;

import org.junit.Before;
import org.junit.Test;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CollectActivity: jobs 91-92. */
public class CollectTest extends AppTest {

    /**
     * Runs before each test, so every screen starts logged in.
     */
    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    /** Job 91: my favourites; a tap opens the profile. */
    @Test
    public void listAndOpenFavourites() throws Exception {
        CollectActivity a = start(CollectActivity.class);
        assertEquals("我的收藏", text(a, R.id.title_bar_text));
        ViewGroup list = a.findViewById(R.id.collect_xrecyclerView);
        // One favourite, whose row lists the name, distance, order count and each trade.
        assertEquals("王建国\n距离：1.0km\n接单数量：36\n电工\n焊工\n", texts(list));
        click(list.getChildAt(0));
        Activity info = next(a);
        assertEquals(StaffInfoActivity.class, info.getClass());
        // The profile receives the worker's id as the "id" string extra.
        assertEquals("1", info.getIntent().getStringExtra("id"));
    }

    /** Job 92: a long-press (consumed, so no tap follows) asks first; cancel keeps the favourite, confirm removes it. */
    @Test
    public void removeFavourite() {
        CollectActivity a = start(CollectActivity.class);
        ViewGroup list = a.findViewById(R.id.collect_xrecyclerView);
        // performLongClick returns true only when the long press was consumed.
        assertTrue(list.getChildAt(0).performLongClick());
        Dialog d = dialog();
        assertTrue(texts(d.getWindow().getDecorView()).startsWith("是否取消收藏？\n"));
        // The left button cancels: the dialog closes and the row stays.
        click(d.findViewById(R.id.dialog_left_tv));
        assertFalse(d.isShowing());
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performLongClick();
        click(dialog().findViewById(R.id.dialog_right_tv));
        assertEquals("已取消收藏", toast());
        // Once the last favourite is removed, the list is empty and the error view shows the empty
        // state.
        assertEquals(0, list.getChildCount());
        assertEquals("暂无数据，点击刷新\n", texts(a.findViewById(R.id.error_view)));
    }

    /** Job 91: a failed load shows the retry, which loads the list. */
    @Test
    public void favouritesFailedThenRetry() throws Exception {
        // Stopping the server before start makes the first load fail.
        server.stop();
        CollectActivity a = start(CollectActivity.class);
        View error = a.findViewById(R.id.error_view);
        assertEquals("加载失败，点击重试\n", texts(error));
        // Restarts on the port from the http.proxyPort property, defaulting to 18080. The field is
        // replaced so later code uses the running server.
        server = Server.start(Integer.getInteger("http.proxyPort", 18080));
        // The retry control is the first child of the error view.
        click(((ViewGroup) error).getChildAt(0));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(texts(a.findViewById(R.id.collect_xrecyclerView)).contains("王建国"));
    }
}
