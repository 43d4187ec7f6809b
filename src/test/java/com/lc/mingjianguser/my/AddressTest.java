/*
 * Robolectric tests of the address list and the add/edit form, in two modes: manage mode opened
 * from My, where BaseApplication.addressType is "1", and pick mode opened from the release tab,
 * where it becomes "2". Tests act on the screens, then check toasts, the screens and the server's
 * stored list through saved(). The add flow chains three activities (form, chooser, map) and
 * passes the chooser's result back by hand; pickFromRelease keeps the main activity in a field so
 * pick and delete tests can read the release tab afterwards.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddAddressActivity;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.ChooseAddressActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.model.AddressItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends MyTest {

    /**
     * The two seeded addresses, in the order the server stores them.
     */
    private static final String FIRST = "北京市朝阳区建国路88号现代城", SECOND = "北京市海淀区中关村大街27号";
    /**
     * Set only by pickFromRelease; pick and delete tests read the release tab's address label from
     * it.
     */
    private Activity main;

    /** The address list as My opens it (manage mode). */
    private AddressActivity manage() {
        // The mode flag is a shared static, so it must be set before the list is launched.
        BaseApplication.addressType = "1";
        return login(AddressActivity.class);
    }

    /** The address list as the release tab opens it (pick mode). */
    private Activity pickFromRelease() {
        BaseApplication.BasePreferences.saveUID("1");
        main = start(MainActivity.class);
        click(main, R.id.main_release_ll);
        // tap returns the intent the tap tried to start, which is then launched by hand; the
        // release tab also switches the mode flag to "2".
        Intent intent = tap(main, R.id.release_address_ll);
        assertEquals("2", BaseApplication.addressType);
        return start(AddressActivity.class, intent);
    }

    private static String rows(Activity list) {
        return texts(list.findViewById(R.id.address_xrecyclerView));
    }

    /**
     * Reads the server's stored list with the same request the app uses, so checks see saved data,
     * not screen text.
     */
    private JSONArray saved() throws Exception {
        return post("user_info/address", "id=1").getJSONArray("data");
    }

    /** Job 84. */
    @Test
    public void listMyAddresses() throws Exception {
        String rows = rows(manage());
        // Each row shows name, phone and address on separate lines.
        assertTrue(rows, rows.contains("张伟\n13800138000\n" + FIRST));
        assertTrue(rows, rows.contains(SECOND));
    }

    /** Jobs 85, 89, 90 (add): a place found in the chooser and confirmed on the map. */
    @Test
    public void addAnAddressWithChosenLocation() throws Exception {
        AddressActivity list = manage();
        Intent intent = tap(list, R.id.address_add_ll);
        // Type "1" puts the form in add mode, titled accordingly.
        assertEquals("1", intent.getStringExtra("type"));
        Activity add = start(AddAddressActivity.class, intent);
        assertEquals("添加地址", text(add, R.id.title_bar_text));

        click(add, R.id.add_address_choose_ll);
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        // The form asks for the location with request code 1001, the code the result must come
        // back under.
        assertEquals(1001, forResult.requestCode);
        Activity choose = start(ChooseAddressActivity.class, forResult.intent);
        type(choose, R.id.seach_edit, "雍和宫");
        settle();
        click(choose, R.id.item_search_ll);
        click(next(choose), R.id.address_search_confirm);
        assertTrue(choose.isFinishing());
        // The chooser's code and intent are passed to the form as if Android had returned them.
        shadowOf(add).receiveResult(forResult.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        String area = text(add, R.id.add_address_area);
        assertTrue(area, area.startsWith("北京市") && area.endsWith("雍和宫大街12号雍和宫"));

        type(add, R.id.add_address_name, "李娜");
        // Choosing the woman option is stored as sex "2".
        click(add, R.id.add_address_woman_ll);
        type(add, R.id.add_address_mobile, "13900139000");
        click(add, R.id.right_layout);
        assertEquals("地址添加成功", toast());
        assertTrue(add.isFinishing());
        // Index 2, since the two seeded rows come first.
        JSONObject row = saved().getJSONObject(2);
        assertEquals(area, row.getString("address"));
        assertEquals("2", row.getString("sex"));
        assertEquals(39.947, row.getDouble("lat"), 1e-4);
        assertEquals(116.417, row.getDouble("lng"), 1e-4);
        // A fresh manage list shows the new row, so the list reloads from the server.
        assertTrue(rows(manage()).contains("李娜\n13900139000\n" + area));
    }

    /** Jobs 86, 90 (update). */
    @Test
    public void editAnAddress() throws Exception {
        AddressActivity list = manage();
        click(list.findViewById(R.id.item_address_ll));
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Tapping a row in manage mode opens the form with type "2" and the row's AddressItem,
        // whose id "1" is the first seeded address.
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals("1", ((AddressItem) intent.getSerializableExtra("AddressItem")).id);
        Activity edit = start(AddAddressActivity.class, intent);
        assertEquals("地址详情", text(edit, R.id.title_bar_text));
        assertEquals(FIRST, text(edit, R.id.add_address_area));
        assertEquals("张伟", text(edit, R.id.add_address_name));
        type(edit, R.id.add_address_mobile, "13700137000");
        click(edit, R.id.right_layout);
        assertEquals("地址修改成功", toast());
        assertTrue(edit.isFinishing());
        JSONObject row = saved().getJSONObject(0);
        assertEquals("13700137000", row.getString("mobile"));
        assertEquals(FIRST, row.getString("address"));
        // Only the phone was typed, so the stored sex stays "1".
        assertEquals("1", row.getString("sex"));
    }

    /** Job 90 form checks: each stops the save. */
    @Test
    public void saveAddressChecks() throws Exception {
        AddressActivity list = manage();
        // A form opened for adding with no location chosen is refused before name and phone are
        // checked.
        Activity add = start(AddAddressActivity.class, tap(list, R.id.address_add_ll));
        type(add, R.id.add_address_name, "李娜");
        type(add, R.id.add_address_mobile, "13900139000");
        click(add, R.id.right_layout);
        assertEquals("请选择地址", toast());

        click(list.findViewById(R.id.item_address_ll));
        Activity edit = next(list);
        // A single space counts as an empty name.
        type(edit, R.id.add_address_name, " ");
        click(edit, R.id.right_layout);
        assertEquals("请输入您的姓名", toast());
        type(edit, R.id.add_address_name, "张伟");
        type(edit, R.id.add_address_mobile, "");
        click(edit, R.id.right_layout);
        assertEquals("请输入您的手机号", toast());
        // Ten digits fail the phone format check.
        type(edit, R.id.add_address_mobile, "1380013800");
        click(edit, R.id.right_layout);
        assertEquals("请输入格式正确的手机号", toast());
        assertFalse(add.isFinishing() || edit.isFinishing());
        // None of the refused saves reached the server: two rows remain and the first keeps its
        // seeded phone.
        assertEquals(2, saved().length());
        assertEquals(SEEDED, saved().getJSONObject(0).getString("mobile"));
    }

    /** Job 87. */
    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        Activity list = pickFromRelease();
        click(list.findViewById(R.id.item_address_ll));
        // In pick mode a tap closes the list and writes the address to the release tab.
        assertTrue(list.isFinishing());
        assertEquals(FIRST, text(main, R.id.release_address_tv));
    }

    /** Job 88: only the pick-mode list deletes; the press neither picks nor closes. */
    @Test
    public void deleteAnAddress() throws Exception {
        Activity list = manage();
        Dialog before = dialog();
        longPress(list.findViewById(R.id.item_address_ll));
        // In manage mode no new dialog appears, so the most recent dialog is the one seen before
        // the press.
        assertSame(before, dialog());

        list = pickFromRelease();
        String place = text(main, R.id.release_address_tv);
        longPress(list.findViewById(R.id.item_address_ll));
        assertFalse(list.isFinishing());
        // The release tab keeps the address it had, so the long press did not pick.
        assertEquals(place, text(main, R.id.release_address_tv));
        Dialog d = dialog();
        assertEquals("是否删除地址？", title(d));
        // The right button of the confirm dialog performs the delete.
        click(d.findViewById(R.id.dialog_right_tv));
        assertEquals("删除成功", toast());
        assertEquals(1, saved().length());
        String rows = rows(list);
        assertFalse(rows, rows.contains(FIRST));
        assertTrue(rows, rows.contains(SECOND));
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the looper 100 ms past the long-press timeout lets the pending long-press
        // callback run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }
}
