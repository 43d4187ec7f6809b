/*
 * Checks the order detail screen, which is opened by order number: its full text, the worker list,
 * dialing a worker, and the actions whose buttons change with status. Tests open the screen on a
 * seeded order, read single views or the whole content tree, and confirm dialogs through the
 * OrderTest helpers. The action tests check the server's copy of the order as well as the screen.
 * The same two buttons, order_button and order_blue, do different things as the order moves from
 * waiting to finished.
 */
package com.lc.mingjianguser.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.EvaluateActivity;
import com.lc.mingjianguser.activity.OrderInfoActivity;
import com.lc.mingjianguser.activity.ReleaseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderInfoActivityTest extends OrderTest {

    private OrderInfoActivity open(String no) {
        return start(OrderInfoActivity.class, new Intent().putExtra("order_number", no));
    }

    /** The worker row (or placeholder) at the position. */
    private static View worker(OrderInfoActivity info, int i) {
        // Index i counts every row in the list, taken places and placeholders alike.
        return ((ViewGroup) info.findViewById(R.id.order_listView)).getChildAt(i);
    }

    /** Job 76. */
    @Test
    public void viewOrderDetails() {
        OrderInfoActivity info = open(NOT_STARTED);
        // This is the whole content tree's text in layout order. Both workers of this two-person
        // order are listed, followed by the cancel and start buttons.
        assertEquals("订单详情\n返回\n订单状态\n未开工\n订单号\n" + NOT_STARTED + "\n工种\n瓦工\n人数\n2人\n开始时间\n2025-06-15 \n"
                + "08:00 \n结束时间\n2025-06-16 \n12:00 \n工作地址\n北京市海淀区中关村大街27号\n订单金额\n806.00元\n接单人员\n"
                + "张海涛\n瓦工\n刘德明\n瓦工\n取消订单\n确认开工\n", texts(info.findViewById(android.R.id.content)));
    }

    /** Job 76: places nobody took show as "未报名" without a call button; a missing order shows the server's message. */
    @Test
    public void viewOrderDetailsPlaceholdersAndFailure() {
        OrderInfoActivity info = open(WAIT_TAKEN);
        // WAIT_TAKEN asks for three people and one has taken it, so the list has three rows: the
        // worker first, then two placeholders.
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.order_listView)).getChildCount());
        assertEquals("李志强\n木工\n", texts(worker(info, 0)));
        assertEquals("未报名\n", texts(worker(info, 1)));
        assertEquals(View.GONE, worker(info, 2).findViewById(R.id.order_person_iv).getVisibility());
        // For this order the raise button is hidden, while the blue button offers to start work.
        assertEquals(View.GONE, info.findViewById(R.id.order_button).getVisibility());
        assertEquals("确认开工", text(info, R.id.order_blue));
        // An unknown number loads nothing and shows the server's message as a toast.
        open("209901010000009999");
        assertEquals("订单不存在", toast());
    }

    /** Job 77: the number comes back from phone/index and fills the dialer; without a stored phone the server refuses. */
    @Test
    public void callWorker() {
        // The stored phone is sent to the server, which answers with the worker's number for the
        // dialer. With the stored phone emptied, the server refuses.
        BaseApplication.BasePreferences.savePhone("13800138000");
        OrderInfoActivity info = open(NOT_STARTED);
        click(worker(info, 1).findViewById(R.id.order_person_iv));
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110004", dial.getDataString());
        BaseApplication.BasePreferences.savePhone("");
        click(worker(info, 0).findViewById(R.id.order_person_iv));
        assertEquals("请先绑定手机号", toast());
    }

    /** Job 78: raise the price (Alipay answers unpaid; the paid event reloads), then cancel. */
    @Test
    public void actOnOrderPayAndCancel() throws Exception {
        OrderInfoActivity info = open(WAIT);
        click(info, R.id.order_button);
        typeInDialog("5");
        // A raise of 5 for three people totals 5 × 3 = 15.00. The stored money stays 2268.00 until
        // the order is marked paid, and then the pay event reloads it to 2268 + 15 = 2283.00.
        assertTrue(dialogText().contains("3人\n合计\n15.00元"));
        click(dialog().findViewById(R.id.dialog_zfb_ll));
        confirm();
        assertEquals("2268.00", server.order(WAIT).optString("money"));
        server.markPaid(WAIT);
        paid();
        assertEquals("支付成功", toast());
        assertEquals("2283.00元", text(info, R.id.order_money));
        // Cancelling updates the status text and hides the cancel button.
        click(info, R.id.order_gray);
        confirm();
        assertEquals("订单已取消", toast());
        assertEquals("已取消", text(info, R.id.order_status));
        assertEquals(View.GONE, info.findViewById(R.id.order_gray).getVisibility());
    }

    /** Job 78: start work, upload a photo, confirm completion, then evaluate or re-order. */
    @Test
    public void actOnOrderWork() throws Exception {
        OrderInfoActivity info = open(NOT_STARTED);
        // Starting work changes the status to unfinished. From then on order_button uploads a
        // picture instead of raising the price.
        click(info, R.id.order_blue);
        confirm();
        assertEquals("已确认开工", toast());
        assertEquals("未完成", text(info, R.id.order_status));
        click(info, R.id.order_button);
        pickPicture(info, PICTURE);
        assertEquals("图片上传成功", toast());
        // On this screen the stored photo URL has the app server's upload prefix.
        assertTrue(server.order(NOT_STARTED).getJSONArray("photos").getString(0).startsWith("http://app-server.example/uploads/"));
        click(info, R.id.order_blue);
        confirm();
        assertEquals("订单已完成", toast());
        assertEquals("4", server.order(NOT_STARTED).optString("status"));
        // After completion, order_button opens rating and order_blue opens re-ordering, both with
        // this order's number.
        click(info, R.id.order_button);
        Intent evaluate = shadowOf(info).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(NOT_STARTED, evaluate.getStringExtra("order_number"));
        click(info, R.id.order_blue);
        Intent release = shadowOf(info).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(NOT_STARTED, release.getStringExtra("order_number"));
    }
}
