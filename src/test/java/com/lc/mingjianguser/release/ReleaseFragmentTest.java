/*
 * Robolectric tests that drive the release (publish-a-job) tab of MainActivity, where a job is
 * filled in through pickers, text fields, an invoice dialog and payment choices, and the shown
 * prices and saved server orders are checked against worked sums. Every test starts from openTab,
 * which logs in and switches to the tab. fill() sets a complete job of 2 workers over three 8-hour
 * days (24 h) through the ReleaseBase pickers. Money checks follow one rate per type and level
 * times workers times hours, with a service fee, tax, rush fee and total added on top. form()
 * reaches the live ReleaseFragment so payment tests can look up the order it saved.
 */
package com.lc.mingjianguser.release;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.WebActivity;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.fragment.ReleaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseFragmentTest extends ReleaseBase {

    /**
     * MainActivity opened in openTab; every helper and assertion reads views from it.
     */
    private Activity main;

    /** Logged in as the seeded (verified) user, location allowed, on the release tab. */
    @Before
    public void openTab() {
        // Granted before start() so the location permission is already in place when MainActivity
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BaseApplication.BasePreferences.saveUID("1");
        BaseApplication.BasePreferences.saveRen("1");
        // The user id and flag are saved before starting, so the activity reads them during
        // creation.
        main = start(MainActivity.class);
        click(main, R.id.main_release_ll);
    }

    /** Type and level by picker index, count, from tomorrow to the day after next, 9:00 to 17:00 (24 h). */
    private void fill(int cate, int level, String num) {
        // Columns are picked by index, not label. For example, type index 0 shows 电工 and level
        // index 2 gives 50 per worker-hour in the price checks below.
        pick(main, R.id.release_cate_id_ll, "options1", cate);
        pick(main, R.id.release_level_ll, "options1", level);
        type(main, R.id.release_num_et, num);
        // Start is 1 day ahead and end is 3 days ahead. Together with 9:00 to 17:00 this covers 3
        // days of 8 hours, the 24 h the tests expect.
        pickDay(main, R.id.release_start_time, 1);
        pickDay(main, R.id.release_end_time, 3);
        pick(main, R.id.release_start_time2, "hour", 9);
        pick(main, R.id.release_end_time2, "hour", 17);
        type(main, R.id.release_introduce_et, "仓库照明线路检修");
    }

    /**
     * False for both INVISIBLE and GONE.
     */
    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Searches the support fragments that are live now and returns null if no ReleaseFragment is
     * among them.
     */
    private ReleaseFragment form() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ReleaseFragment) {
                return (ReleaseFragment) f;
            }
        }
        // Callers dereference the result at once, so the tab must already be open.
        return null;
    }

    private static void set(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Job 52: the form loads with the user's address and, for a company, the invoice choice. */
    @Test
    public void loadForm() {
        assertEquals("发布需求", text(main, R.id.title_bar_text));
        assertEquals("北京市朝阳区建国路88号", text(main, R.id.release_address_tv));
        assertTrue(shown(R.id.release_piao_ll));
        assertFalse(shown(R.id.release_fuwu_totalmoney_ll));
    }

    /** Job 53: the service type comes from the picker or the home grid; changing it re-prices the chosen level. */
    @Test
    public void chooseServiceType() {
        fill(0, 2, "2");
        assertEquals("电工", text(main, R.id.release_cate_id_tv));
        // 2400.00 = 50 per hour × 2 workers × 24 h.
        assertEquals("2400.00", text(main, R.id.release_fuwu_cate_money));
        pick(main, R.id.release_cate_id_ll, "options1", 1);
        assertEquals("木工", text(main, R.id.release_cate_id_tv));
        // Type 1 at the same level gives 2304 / (2 × 24) = 48 per hour.
        assertEquals("2304.00", text(main, R.id.release_fuwu_cate_money));
        // Sets the type the way the home grid does, through the static MainActivity.main. settle()
        // lets the form update before the check, and 2160 = 45 × 2 × 24.
        MainActivity.main.setRelease("3", "瓦工");
        settle();
        assertEquals("瓦工", text(main, R.id.release_cate_id_tv));
        assertEquals("2160.00", text(main, R.id.release_fuwu_cate_money));
    }

    /** Job 54: the level picker sets the rate of the chosen type. */
    @Test
    public void chooseLevel() {
        fill(0, 0, "2");
        assertEquals("初级", text(main, R.id.release_level_tv));
        // Level 0 gives 1440 / 48 = 30 per hour, and level 1 below gives 1920 / 48 = 40.
        assertEquals("1440.00", text(main, R.id.release_fuwu_cate_money));
        pick(main, R.id.release_level_ll, "options1", 1);
        assertEquals("中级", text(main, R.id.release_level_tv));
        assertEquals("1920.00", text(main, R.id.release_fuwu_cate_money));
    }

    /** Job 55: a count starting with 0 becomes 1, and the price follows it. */
    @Test
    public void enterWorkerCount() {
        fill(0, 2, "2");
        // Typing "0" over "2" is rewritten to "1", so the label and price follow one worker: 50 ×
        // 1 × 24 = 1200.
        type(main, R.id.release_num_et, "0");
        assertEquals("1", text(main, R.id.release_num_et));
        assertEquals("电工*1", text(main, R.id.release_fuwu_cate));
        assertEquals("1200.00", text(main, R.id.release_fuwu_cate_money));
    }

    /** Job 56: dates and hours picked, at any time of day, give the hours of all days; a one-day job is allowed. */
    @Test
    public void chooseDatesAndHours() {
        fill(0, 2, "2");
        // The date fields keep a trailing space after the date.
        assertEquals(day(1) + " ", text(main, R.id.release_start_time));
        assertEquals(day(3) + " ", text(main, R.id.release_end_time));
        assertEquals("09: 00", text(main, R.id.release_start_time2));
        assertEquals("17: 00", text(main, R.id.release_end_time2));
        assertEquals("共24.0小时", text(main, R.id.release_hour_time));
        pickDay(main, R.id.release_end_time, 1);
        // With the end moved to the start day, only one 8-hour day remains.
        assertEquals("共8.0小时", text(main, R.id.release_hour_time));
        pick(main, R.id.release_start_time2, "hour", 8);
        assertEquals("08: 00", text(main, R.id.release_start_time2));
        assertEquals("共9.0小时", text(main, R.id.release_hour_time));
        // 900.00 = 50 × 2 workers × 9 h (8:00 to 17:00 on one day).
        assertEquals("900.00", text(main, R.id.release_fuwu_cate_money));
    }

    /** Job 56: an end needs a start, and no end may come before its start. */
    @Test
    public void datesOutOfOrderRefused() {
        // Checked before fill(), while no start date exists, for both the end-date and end-hour
        // fields.
        click(main, R.id.release_end_time);
        assertEquals("请先选择开工日期", toast());
        click(main, R.id.release_end_time2);
        assertEquals("请先选择开工日期", toast());
        fill(0, 2, "2");
        String refused = "结束日期不可早于开始日期，请重新选择";
        // A start 4 days ahead would fall after the end 3 days ahead, so it is refused and the
        // start stays 1 day ahead.
        pickDay(main, R.id.release_start_time, 4);
        assertEquals(refused, toast());
        assertEquals(day(1) + " ", text(main, R.id.release_start_time));
        // An end hour of 9 is not after the 9:00 start hour, so it is refused too.
        pick(main, R.id.release_end_time2, "hour", 9);
        assertEquals(refused, toast());
        // Clearing the toasts makes the next assertion see a new refusal, not the same text left
        // over from before.
        ShadowToast.reset();
        pick(main, R.id.release_start_time2, "hour", 17);
        assertEquals(refused, toast());
        // Both refused hour changes left 9:00 to 17:00, so the total is still 3 × 8 h.
        assertEquals("共24.0小时", text(main, R.id.release_hour_time));
        pickDay(main, R.id.release_start_time, 2);
        // A start 2 days ahead leaves 2 days × 8 h = 16 h.
        assertEquals("共16.0小时", text(main, R.id.release_hour_time));
    }

    /** Job 57: a saved address picked on the address screen becomes the work address. */
    @Test
    public void useSavedAddress() throws Exception {
        click(main, R.id.release_address_ll);
        // Opening the address screen from this form records address type "2" before the list is
        // shown.
        assertEquals("2", BaseApplication.addressType);
        Activity list = tapAddress(main, "北京市海淀区中关村大街27号");
        // Tapping the row finishes the AddressActivity and returns the picked address to the form.
        assertTrue(list instanceof AddressActivity && list.isFinishing());
        assertEquals("北京市海淀区中关村大街27号", text(main, R.id.release_address_tv));
    }

    /** Job 58: the current location found on the home screen becomes the work address. */
    @Test
    public void useCurrentLocation() {
        // The address saved at startup must not be empty; otherwise the equality below would pass
        // without showing anything.
        String here = BaseApplication.BasePreferences.readAddressstr();
        assertFalse(here.isEmpty());
        click(main, R.id.release_address_location);
        assertEquals(here, text(main, R.id.release_address_tv));
    }

    /** Job 59: the invoice form shows the company, keeps the details confirmed and adds the tax. */
    @Test
    public void requestInvoice() {
        fill(0, 2, "2");
        click(main, R.id.release_piao_shi_ll);
        // The company and masked phone come from the seeded user, and the address starts as the
        // form's address.
        Dialog d = dialog();
        assertEquals("北京恒泰装饰工程有限公司", ((TextView) d.findViewById(R.id.dialog_company)).getText().toString());
        assertEquals("138****8000", ((TextView) d.findViewById(R.id.dialog_tel)).getText().toString());
        assertEquals("北京市朝阳区建国路88号", ((EditText) d.findViewById(R.id.dialog_address)).getText().toString());
        set(d, R.id.dialog_phone, "13900139000");
        set(d, R.id.dialog_hang, "中国银行北京分行");
        set(d, R.id.dialog_account_piao, "6216600000000001");
        set(d, R.id.dialog_email, "pay@hengtai.example");
        click(d.findViewById(R.id.dialog_fapiao_sure));
        assertFalse(d.isShowing());
        // 144.00 is 6% of the 2400 labour price, and the total is 2400 + 120 fee + 144 tax = 2664.
        assertEquals("144.00", text(main, R.id.release_fuwu_shuifee));
        assertEquals("2664.00", text(main, R.id.release_fuwu_totalmoney));
        // Reopening the details shows the phone entered before, so confirmed fields are kept.
        click(main, R.id.release_piao_info);
        assertEquals("13900139000", ((EditText) dialog().findViewById(R.id.dialog_phone)).getText().toString());
        // Choosing no invoice hides the tax row and brings the total back to 2520.
        click(main, R.id.release_piao_fou_ll);
        assertFalse(shown(R.id.release_fuwu_shuifee_ll));
        assertEquals("2520.00", text(main, R.id.release_fuwu_totalmoney));
    }

    /** Job 59: the invoice details are checked field by field; viewing needs an invoice chosen. */
    @Test
    public void invoiceChecks() {
        // No invoice is chosen yet, so viewing the details is refused.
        click(main, R.id.release_piao_info);
        assertEquals("请先选择开发票后可查看", toast());
        click(main, R.id.release_piao_shi_ll);
        Dialog d = dialog();
        View sure = d.findViewById(R.id.dialog_fapiao_sure);
        set(d, R.id.dialog_address, " ");
        // An address of one space counts as missing.
        click(sure);
        assertEquals("请输入地址", toast());
        set(d, R.id.dialog_address, "北京市朝阳区建国路88号");
        click(sure);
        assertEquals("请输入电话", toast());
        set(d, R.id.dialog_phone, "1390013900");
        click(sure);
        // Ten digits fail the phone format check, while eleven pass on to the next field.
        assertEquals("请输入格式正确的手机号", toast());
        set(d, R.id.dialog_phone, "13900139000");
        click(sure);
        assertEquals("请输入开户行", toast());
        set(d, R.id.dialog_hang, "中国银行北京分行");
        click(sure);
        assertEquals("请输入账号", toast());
        set(d, R.id.dialog_account_piao, "6216600000000001");
        click(sure);
        assertEquals("请输入邮箱", toast());
        // Each refusal leaves the dialog open, down to the email check.
        assertTrue(d.isShowing());
    }

    /** Job 60: urgent adds the rush fee to the total, and taking it back removes it. */
    @Test
    public void markUrgent() {
        fill(0, 2, "2");
        click(main, R.id.release_jia_shi_ll);
        // The rush fee is a flat 50, and 2520 + 50 = 2570.
        assertEquals("50", text(main, R.id.release_fuwu_jiafee));
        assertEquals("2570.00", text(main, R.id.release_fuwu_totalmoney));
        click(main, R.id.release_jia_fou_ll);
        assertFalse(shown(R.id.release_fuwu_jiafee_ll));
        assertEquals("2520.00", text(main, R.id.release_fuwu_totalmoney));
    }

    /** Job 61: WeChat chosen pays the saved order by WeChat, which is not installed here. */
    @Test
    public void payByWeChat() {
        fill(0, 2, "2");
        // Payment picker index 0 is WeChat.
        pick(main, R.id.release_pay_ll, "options1", 0);
        assertEquals("微信支付", text(main, R.id.release_pay_tv));
        click(main, R.id.release_sure);
        // WeChat is not installed under Robolectric, so payment exits at once. The order is still
        // saved with payway "1" and status "0".
        assertEquals("退出支付", toast());
        JSONObject o = server.order(form().wxPayPost.order_number);
        assertEquals("1", o.optString("payway"));
        assertEquals("0", o.optString("status"));
    }

    /** Job 62: the price is shown part by part, and the agreement opens as a web page. */
    @Test
    public void priceAndAgreement() {
        fill(0, 2, "2");
        assertEquals("电工*2", text(main, R.id.release_fuwu_cate));
        // The fee is 5% of 2400 = 120, and the total is 2400 + 120 = 2520.
        assertEquals("120.00", text(main, R.id.release_fuwu_fee));
        assertEquals("2520.00", text(main, R.id.release_fuwu_totalmoney));
        click(main, R.id.release_xieyi);
        // The agreement is launched as an Intent, so the test reads the next started activity
        // rather than a shown screen.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("发布需求协议", web.getStringExtra("title"));
    }

    /** Job 63: publishing with invoice and rush saves the order unpaid; Alipay answers not paid. */
    @Test
    public void publishAndPayAlipay() throws Exception {
        fill(0, 2, "2");
        click(main, R.id.release_piao_shi_ll);
        Dialog d = dialog();
        set(d, R.id.dialog_phone, "13900139000");
        set(d, R.id.dialog_hang, "中国银行北京分行");
        set(d, R.id.dialog_account_piao, "6216600000000001");
        set(d, R.id.dialog_email, "pay@hengtai.example");
        click(d.findViewById(R.id.dialog_fapiao_sure));
        click(main, R.id.release_jia_shi_ll);
        // Index 1 is Alipay. Its answer comes from another thread, hence awaitToast instead of
        // toast().
        pick(main, R.id.release_pay_ll, "options1", 1);
        click(main, R.id.release_sure);
        assertEquals("退出支付", awaitToast("退出支付"));
        JSONObject o = server.order(form().alipayPost.order_number);
        assertEquals("0", o.optString("status"));
        // 2714.00 = 2400 labour + 120 fee + 144 tax + 50 rush.
        assertEquals("2714.00", o.optString("money"));
        assertEquals("144.00", o.optString("shuifee"));
        // The server stores dates and hours joined as "yyyy-MM-dd HH:mm", without the display's
        // space after the colon.
        assertEquals(day(1) + " 09:00", o.optString("start_time"));
        assertEquals(day(3) + " 17:00", o.optString("end_time"));
        assertEquals("北京市朝阳区建国路88号", o.optString("address_piao"));
    }

    /** Job 63: each missing part stops the publish with its own message, a day without its hour too. */
    @Test
    public void publishChecks() {
        // Each press is stopped by the first missing part, so the checks are met in this order.
        click(main, R.id.release_sure);
        assertEquals(main.getString(R.string.qingxuanzefuwuleixing), toast());
        pick(main, R.id.release_cate_id_ll, "options1", 0);
        click(main, R.id.release_sure);
        assertEquals("请选择工人等级", toast());
        pick(main, R.id.release_level_ll, "options1", 0);
        click(main, R.id.release_sure);
        assertEquals(main.getString(R.string.qingshurugongrenshuliang), toast());
        type(main, R.id.release_num_et, "3");
        click(main, R.id.release_sure);
        assertEquals("请选择开始时间", toast());
        pickDay(main, R.id.release_start_time, 1);
        click(main, R.id.release_sure);
        assertEquals("请选择开始时间", toast());
        pick(main, R.id.release_start_time2, "hour", 9);
        click(main, R.id.release_sure);
        assertEquals("请选择结束时间", toast());
        pickDay(main, R.id.release_end_time, 1);
        click(main, R.id.release_sure);
        assertEquals("请选择结束时间", toast());
        pick(main, R.id.release_end_time2, "hour", 17);
        click(main, R.id.release_sure);
        assertEquals("请输入工作内容", toast());
        type(main, R.id.release_introduce_et, "仓库照明线路检修");
        click(main, R.id.release_sure);
        assertEquals("请选择支付方式", toast());
        pick(main, R.id.release_pay_ll, "options1", 1);
        // Tapping the agreement row turns the agreement off. The other publish tests succeed
        // without touching it.
        click(main, R.id.release_xieyi_ll);
        click(main, R.id.release_sure);
        assertEquals("需同意《发布需求协议》", toast());
        // No Alipay order number was set, so no order was created by any of the refused presses.
        assertNull(form().alipayPost.order_number);
    }

    /** Job 64: once paid, the form is cleared (its eight types loaded afresh) and the Orders tab opens. */
    @Test
    public void paidOpensOrders() throws Exception {
        fill(0, 2, "2");
        pick(main, R.id.release_pay_ll, "options1", 1);
        click(main, R.id.release_sure);
        awaitToast("退出支付");
        // The order number is read only after the Alipay answer, when the form has already saved
        // the order.
        String no = form().alipayPost.order_number;
        assertTrue(server.markPaid(no));
        // Posted only after the server marks the order paid, so the form's handling of this event
        // finds it paid.
        EventBus.getDefault().post(new Event<>(4338019, null));
        settle();
        assertEquals("支付成功", toast());
        assertEquals("1", server.order(no).optString("status"));
        // The Orders tab is selected and the release fields are empty.
        assertTrue(main.findViewById(R.id.main_order_ll).isSelected());
        assertEquals("", text(main, R.id.release_cate_id_tv));
        assertEquals("", text(main, R.id.release_start_time));
        click(main, R.id.main_release_ll);
        click(main, R.id.release_cate_id_ll);
        // A maximum index of 7 means eight types, indices 0 to 7.
        assertEquals(7, ((NumberPicker) dialog().getWindow().getDecorView().findViewWithTag("options1")).getMaxValue());
    }
}
