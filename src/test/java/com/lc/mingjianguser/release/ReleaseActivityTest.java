/*
 * Checks the quick re-order screen, which is opened with an old order's number and fills the
 * publish form from it. Before each test "1" is stored through saveUID and saveRen. Tests read the
 * filled fields, change times and address, and publish. They then look up the new order the server
 * created, using the number the screen keeps in wxPayPost.
 */
package com.lc.mingjianguser.release;

import android.content.Intent;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ReleaseActivity;
import com.lc.mingjianguser.event.Event;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReleaseActivityTest extends ReleaseBase {

    /**
     * Runs before each test, so every screen opens logged in.
     */
    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
        BaseApplication.BasePreferences.saveRen("1");
    }

    /** The quick re-order screen as an order's "快速下单" opens it. */
    private ReleaseActivity reorder(String no) {
        return start(ReleaseActivity.class, new Intent().putExtra("order_number", no));
    }

    /** Job 65: the form comes filled from the old order and publishes it again, by WeChat (not installed). */
    @Test
    public void quickReorder() {
        // Each field shows the old order's value, with dates and hours in separate views and the
        // total money carried over.
        ReleaseActivity a = reorder("202505100900001005");
        assertEquals("油漆工", text(a, R.id.release_cate_id_tv));
        assertEquals("中级", text(a, R.id.release_level_tv));
        assertEquals("2", text(a, R.id.release_num_et));
        assertEquals("2025-05-12 ", text(a, R.id.release_start_time));
        assertEquals("17:00 ", text(a, R.id.release_end_time2));
        assertEquals("共18小时", text(a, R.id.release_hour_time));
        assertEquals("会议室墙面刷漆", text(a, R.id.release_introduce_et));
        assertEquals("微信支付", text(a, R.id.release_pay_tv));
        assertEquals("1247.40", text(a, R.id.release_fuwu_totalmoney));
        // Publishing creates a new order at status "0" with the old money and times. WeChat is
        // absent, so the exit toast appears, and the new number is read from wxPayPost.
        click(a, R.id.release_sure);
        assertEquals("退出支付", toast());
        JSONObject o = server.order(a.wxPayPost.order_number);
        assertEquals("0", o.optString("status"));
        assertEquals("1247.40", o.optString("money"));
        assertEquals("2025-05-12 08:00", o.optString("start_time"));
        assertEquals("2025-05-13 17:00", o.optString("end_time"));
        click(a, R.id.left_layout);
        assertTrue(a.isFinishing());
    }

    /** Job 65: new times can replace the old order's, in order only, and reprice it; a saved address can be picked. */
    @Test
    public void reorderNewTimes() throws Exception {
        ReleaseActivity a = reorder("202504200900001007");
        String refused = "结束时间不可早于开始时间，请重新选择";
        // pickDay sets a field to day(n) at the given hour and minute, as the assertion after it
        // shows. The hours label counts from the old order's start, parsed just below, to the new
        // end.
        pickDay(a, R.id.release_end_time, 2, 17, 0);
        assertEquals(day(2) + " 17:00", text(a, R.id.release_end_time));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long hours = (f.parse(day(2) + " 17:00").getTime() - f.parse("2025-04-22 00:00").getTime()) / 3600000;
        assertEquals("共" + hours + ".0小时", text(a, R.id.release_hour_time));
        // A start later than the end is refused.
        pickDay(a, R.id.release_start_time, 3, 9, 0);
        assertEquals(refused, toast());
        // From day(1) 09:00 to day(2) 17:00 is 24 + 8 = 32 hours, and the order is repriced to
        // 1276.80.
        pickDay(a, R.id.release_start_time, 1, 9, 0);
        assertEquals(day(1) + " 09:00", text(a, R.id.release_start_time));
        assertEquals("共32.0小时", text(a, R.id.release_hour_time));
        assertEquals("1276.80", text(a, R.id.release_fuwu_totalmoney));
        // An end equal to the start is refused, and so is an end hour of 7. Setting 17:00 again
        // leaves the price at 1276.80.
        pickDay(a, R.id.release_end_time, 1, 9, 0);
        assertEquals(refused, toast());
        pick(a, R.id.release_end_time2, "hour", 7, "min", 0);
        assertEquals("结束日期不可早于开始日期，请重新选择", toast());
        pick(a, R.id.release_end_time2, "hour", 17, "min", 0);
        assertEquals("1276.80", text(a, R.id.release_fuwu_totalmoney));
        // The saved address picked here becomes address_id "1" on the new order.
        click(a, R.id.release_address_ll);
        tapAddress(a, "北京市朝阳区建国路88号现代城");
        click(a, R.id.release_sure);
        JSONObject o = server.order(a.wxPayPost.order_number);
        assertEquals("1276.80", o.optString("money"));
        assertEquals("1", o.optString("address_id"));
    }

    /** Job 64 on the re-order screen: once paid it closes and the order waits for workers. */
    @Test
    public void reorderPaid() throws Exception {
        ReleaseActivity a = reorder("202504200900001007");
        click(a, R.id.release_sure);
        String no = a.wxPayPost.order_number;
        // markPaid returns true for the new order. The posted event then shows success and closes
        // the screen, and the order waits at status "1".
        assertTrue(server.markPaid(no));
        EventBus.getDefault().post(new Event<>(4338019, null));
        settle();
        assertEquals("支付成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("1", server.order(no).optString("status"));
    }

    /** Job 65: an order that is not the user's is refused with the server's message. */
    @Test
    public void reorderUnknownOrder() {
        // The server's refusal leaves the form unfilled, so the trade field stays empty.
        ReleaseActivity a = reorder("202401010000000000");
        assertEquals("订单不存在", toast());
        assertEquals("", text(a, R.id.release_cate_id_tv));
    }
}
