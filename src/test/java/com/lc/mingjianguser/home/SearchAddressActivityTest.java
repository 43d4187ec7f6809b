/*
 * Robolectric test of the map screen reached from the address chooser: search, pick a result, drag
 * the map, and confirm. Dragging changes the centred place, which updates the map screen's labels,
 * and confirming returns a SearchAddress to the chooser as its RESULT_OK data. The drag helper
 * builds the touch gesture by hand.
 */
package com.lc.mingjianguser.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ChooseAddressActivity;
import com.lc.mingjianguser.model.SearchAddress;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchAddressActivityTest extends HomeBase {

    /** Job 39: dragging the map names the place under its centre; confirm hands it back through the chooser. */
    @Test
    public void dragMapAndConfirm() throws Exception {
        // The chooser is started on its own, with no caller, so its result is read from its shadow
        // rather than delivered anywhere.
        Activity choose = start(ChooseAddressActivity.class);
        type(choose, R.id.seach_edit, "国贸");
        settle();
        click(row(choose, R.id.choose_address_listview, 0).findViewById(R.id.item_search_ll));
        Activity map = next(choose);
        // The map screen opens titled with the picked search result before any drag.
        assertEquals("国贸商城", text(map, R.id.search_title));
        // About 750 px down and 100 px right at zoom 15: the centre moves north-west to Sanlitun.
        drag(map.findViewById(R.id.address_search_map), 100, 745);
        // After the drag both the info block and the title show the place under the new centre.
        assertEquals("三里屯太古里", text(map, R.id.address_search_title));
        assertEquals("北京市北京市朝阳区三里屯路19号", text(map, R.id.address_search_address));
        assertEquals("三里屯太古里", text(map, R.id.search_title));
        assertEquals("北京市北京市朝阳区三里屯路19号", text(map, R.id.search_address));
        click(map, R.id.address_search_confirm);
        assertTrue(map.isFinishing());
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result carries the place as a serialized SearchAddress under "searchAddress"; its
        // snippet holds only the street part of the shown address.
        SearchAddress place = (SearchAddress) shadowOf(choose).getResultIntent().getSerializableExtra("searchAddress");
        assertEquals("三里屯太古里", place.name);
        assertEquals("三里屯路19号", place.snippet);
        assertEquals(39.9338, place.latitude, 1e-9);
    }

    /**
     * Sends down, move and up events sharing down time t, from (200, 200) to the offset point 50
     * ms apart, then settles so the map's reverse lookup can finish.
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        settle();
    }
}
