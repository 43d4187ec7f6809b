/*
 * Robolectric tests for search as user "1", run against the stub server. SearchActivity shows the
 * keyword history and hands a trimmed keyword to SearchResultActivity as the "title" extra. The
 * results screen re-queries on each filter tab, on a new keyword and on pull to refresh. list()
 * and row() reach the results list and its visible rows.
 */
package com.lc.mingjianguser.staff;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.SearchActivity;
import com.lc.mingjianguser.activity.SearchResultActivity;
import com.lc.mingjianguser.activity.StaffInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity and SearchResultActivity: jobs 41-46. */
public class SearchTest extends AppTest {

    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    /** Job 41. */
    @Test
    public void seeSearchHistory() {
        SearchActivity a = start(SearchActivity.class);
        // Two history entries are seeded, and the clear control shows only while history exists.
        assertEquals("电工\n王建国\n", texts(a.findViewById(R.id.search_history_searchview)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_delete_ll).getVisibility());
    }

    /** Job 42: the results open for the keyword, and the server keeps it at the head of the history. */
    @Test
    public void searchByKeyword() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        // Surrounding spaces are trimmed, so the results title is "木工".
        type(a, R.id.seach_edit, " 木工 ");
        click(a, R.id.right_layout);
        Activity r = next(a);
        assertEquals(SearchResultActivity.class, r.getClass());
        assertEquals("木工", r.getIntent().getStringExtra("title"));
        String rows = texts(r.findViewById(R.id.search_result_xrecyclerView));
        assertTrue(rows, rows.contains("李志强") && rows.contains("周建华") && !rows.contains("王建国"));
        // A new SearchActivity reloads the history, now with the new keyword at its head.
        assertEquals("木工\n电工\n王建国\n", texts(start(SearchActivity.class).findViewById(R.id.search_history_searchview)));
    }

    /** Job 43. */
    @Test
    public void clearSearchHistory() {
        SearchActivity a = start(SearchActivity.class);
        click(a, R.id.search_delete_ll);
        assertEquals("已清空", toast());
        assertEquals("", texts(a.findViewById(R.id.search_history_searchview)));
        assertEquals(View.GONE, a.findViewById(R.id.search_delete_ll).getVisibility());
    }

    /** Job 44: tapping a past keyword fills the box, and searching it opens its results. */
    @Test
    public void reuseHistoryKeyword() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        // Child 0 of the history view holds the tags, and tag 1 is the second keyword.
        ViewGroup tags = (ViewGroup) ((ViewGroup) a.findViewById(R.id.search_history_searchview)).getChildAt(0);
        click(tags.getChildAt(1));
        assertEquals("王建国", text(a, R.id.seach_edit));
        click(a, R.id.right_layout);
        Activity r = next(a);
        assertEquals("王建国", r.getIntent().getStringExtra("title"));
        assertTrue(texts(row(r, 0)).startsWith("王建国\n"));
    }

    /** Job 45: each tab asks the server for its order; a new keyword keeps the tab. */
    @Test
    public void searchFilterAndResearch() {
        // Started directly with the keyword as the "title" extra, which also fills the search box.
        SearchResultActivity r = start(SearchResultActivity.class, new Intent().putExtra("title", "工"));
        assertEquals("工", text(r, R.id.seach_edit));
        assertTrue(texts(row(r, 0)).startsWith("陈晓东\n距离：1888.8km\n接单数量：41\n搬运工\n"));
        click(r, R.id.type_two_tv);
        assertTrue(texts(row(r, 0)).startsWith("王建国\n"));
        // The chosen tab turns blue, and the others are drawn in gray.
        assertEquals(r.getResources().getColor(R.color.blue_2878ff), ((TextView) r.findViewById(R.id.type_two_tv)).getCurrentTextColor());
        assertEquals(r.getResources().getColor(R.color.gray_333), ((TextView) r.findViewById(R.id.type_one_tv)).getCurrentTextColor());
        click(r, R.id.type_three_tv);
        assertTrue(texts(row(r, 0)).startsWith("黄文斌\n"));
        type(r, R.id.seach_edit, "木工");
        click(r, R.id.right_layout);
        // After a new keyword, the third tab is still in force, and the order (周建华, then 李志强)
        // comes from the server for that tab.
        assertEquals(2, list(r).getAdapter().getItemCount());
        assertTrue(texts(row(r, 0)).startsWith("周建华\n"));
        assertTrue(texts(row(r, 1)).startsWith("李志强\n"));
    }

    /** Job 46. */
    @Test
    public void openStaffProfile() throws Exception {
        SearchResultActivity r = start(SearchResultActivity.class, new Intent().putExtra("title", "电工"));
        click(row(r, 1));
        Activity info = next(r);
        assertEquals(StaffInfoActivity.class, info.getClass());
        // Row 1 of the 电工 results is worker id "4".
        assertEquals("4", info.getIntent().getStringExtra("id"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("刘德明"));
    }

    /** Blank keywords are refused on both screens (a pull to refresh then ends); a failed search empties the list, a failed history load is told. */
    @Test
    public void searchRefusals() {
        SearchActivity a = start(SearchActivity.class);
        // A keyword of spaces is refused, and no results screen is started.
        type(a, R.id.seach_edit, "  ");
        click(a, R.id.right_layout);
        assertEquals("请输入搜索内容", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        SearchResultActivity r = start(SearchResultActivity.class, new Intent().putExtra("title", "电工"));
        type(r, R.id.seach_edit, "");
        // Resets the toasts so the next assertion cannot pass on the toast from the first screen.
        ShadowToast.reset();
        click(r, R.id.right_layout);
        assertEquals("请输入搜索内容", toast());
        // The refused keyword leaves the earlier two results in place.
        assertEquals(2, list(r).getAdapter().getItemCount());
        ((XRecyclerView) list(r)).refresh();
        // The refresh with a blank box ends without a query. The refresh after "木工" reloads, and
        // settle() lets it finish.
        type(r, R.id.seach_edit, "木工");
        ((XRecyclerView) list(r)).refresh();
        settle();
        assertTrue(texts(list(r)).contains("周建华\n"));

        // With the server down, a search empties the results list, and a new SearchActivity
        // reports the failed history load as a toast.
        server.stop();
        type(r, R.id.seach_edit, "电工");
        click(r, R.id.right_layout);
        assertEquals(0, list(r).getAdapter().getItemCount());
        start(SearchActivity.class);
        assertEquals("网络连接失败", toast());
    }

    /**
     * Views are read through the RecyclerView base type, and the XRecyclerView cast is made only
     * where refresh is needed.
     */
    private static RecyclerView list(Activity r) {
        return (RecyclerView) r.findViewById(R.id.search_result_xrecyclerView);
    }

    /**
     * Returns only laid-out rows, so index i must be on screen.
     */
    private static View row(Activity r, int i) {
        return list(r).getChildAt(i);
    }
}
