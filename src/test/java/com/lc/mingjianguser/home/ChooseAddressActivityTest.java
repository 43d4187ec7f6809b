/*
 * Drives the address search screen against the in-JVM server. search starts the activity, types a
 * keyword and waits for the request. Each test then reads the result list, or the intent that a
 * tapped row starts. The expected places are the server's seeded data.
 */
package com.lc.mingjianguser.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ChooseAddressActivity;
import com.lc.mingjianguser.activity.SearchAddressActivity;
import com.lc.mingjianguser.model.SearchAddress;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChooseAddressActivityTest extends HomeBase {

    /** Job 36: a keyword lists the matching places with their full addresses; one with none empties the list. */
    @Test
    public void searchPlacesByKeyword() {
        Activity a = search("天河");
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("天河城\n广东省广州市天河区天河路208号\n", texts(row(a, R.id.choose_address_listview, 0)));
        assertEquals("正佳广场\n广东省广州市天河区天河路228号\n", texts(row(a, R.id.choose_address_listview, 1)));
        // Typing alone starts the search, but type does not wait, so settle must follow before the
        // list is read.
        type(a, R.id.seach_edit, "天河不存在的地方");
        settle();
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    /** Job 37: clearing empties the keyword and the list. */
    @Test
    public void clearKeyword() {
        Activity a = search("天河");
        click(a, R.id.address_search);
        assertEquals("", text(a, R.id.seach_edit));
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    /** Job 38: a result opens the map picker on that place. */
    @Test
    public void openResultOnMap() {
        Activity a = search("天河");
        // The tap goes to the row's inner view item_search_ll, not to the row view itself.
        click(row(a, R.id.choose_address_listview, 1).findViewById(R.id.item_search_ll));
        Intent next = started(a);
        assertEquals(SearchAddressActivity.class.getName(), next.getComponent().getClassName());
        SearchAddress place = (SearchAddress) next.getSerializableExtra("address");
        assertEquals("正佳广场", place.name);
        assertEquals("天河路228号", place.snippet);
        // A delta of 1e-9 requires the coordinates to pass through unchanged.
        assertEquals(23.1318, place.latitude, 1e-9);
        assertEquals(113.3272, place.longitude, 1e-9);
    }

    private Activity search(String keyword) {
        Activity a = start(ChooseAddressActivity.class);
        type(a, R.id.seach_edit, keyword);
        settle();
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.choose_address_listview);
    }
}
