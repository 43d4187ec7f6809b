/*
 * Drives the orders tab of the main screen against the test server, one test per job. Each test
 * opens the tab through orders(), finds list rows by their order number, and taps buttons inside
 * them. It then checks the toast, the dialog text, the server's stored order or the next started
 * screen. The server is changed directly (accept, markPaid, status edits, a deleted user) to steer
 * what the next load returns.
 */
package com.lc.mingjianguser.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.EvaluateActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.OrderInfoActivity;
import com.lc.mingjianguser.activity.ReleaseActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFragmentTest extends OrderTest {

    /** Job 66: each status tab lists its orders, a pull reloads; an empty answer and a failed one show the error view, a tap reloads. */
    @Test
    public void listOrdersByStatus() throws Exception {
        MainActivity main = orders();
        // A waiting order with one taker shows cancel, raise and start buttons. The waiting order
        // with no taker, checked next, lacks the start button.
        assertEquals("订单号：\n" + WAIT_TAKEN + "\n待接单\n工种：\n木工\n3人\n地址：\n北京市朝阳区建国路88号现代城\n时间：\n2025-06-12 \n"
                + "08:00 \n 至 \n2025-06-12 \n18:00 \n金额：\n882.00元\n已有1人接单\n取消订单\n加价\n确认开工\n", rowText(main, WAIT_TAKEN));
        assertTrue(rowText(main, WAIT).contains("已有0人接单\n取消订单\n加价\n"));
        // A worker accepts WAIT on the server, but the list shows this only after a pull refresh
        // and a settle of pending work.
        server.accept(WAIT, "1");
        ((XRecyclerView) main.findViewById(R.id.fragment_order_xrecyclerView)).refresh();
        settle();
        assertTrue(rowText(main, WAIT).contains("已有1人接单\n取消订单\n加价\n确认开工\n"));
        // On the not-started tab WAIT has no row; each tab lists only orders of its own status.
        click(main, R.id.order_weikai_tv);
        assertNull(row(main, WAIT));
        assertTrue(rowText(main, NOT_STARTED).contains("未开工"));
        click(main, R.id.order_weiwan_tv);
        assertTrue(rowText(main, ONGOING).endsWith("2997.00元\n加价\n上传图片\n确认完成\n"));
        click(main, R.id.order_yiping_tv);
        assertTrue(rowText(main, ENDED).contains("已结束\n工种：\n油漆工\n2人"));
        assertTrue(rowText(main, ENDED).endsWith("1247.40元\n评价\n快速下单\n"));
        // A cancelled order is listed under the same tab as ended ones, and RATED offers only
        // re-ordering.
        assertTrue(rowText(main, "202505050900001006").contains("已取消"));
        assertTrue(rowText(main, RATED).endsWith("359.10元\n快速下单\n"));

        View error = main.findViewById(R.id.error_view);
        // With NOT_STARTED moved to status 5 the tab has no orders left, so the error view shows
        // its empty-list text.
        server.order(NOT_STARTED).put("status", "5");
        click(main, R.id.order_weikai_tv);
        assertEquals("暂无数据，点击刷新\n", texts(error));
        // Marking the user deleted makes the load fail, which shows the failure text and leaves no
        // rows. Undoing it and tapping the error view's first child reloads the list and hides
        // that view.
        JSONObject me = server.user("13800138000").put("deleted", true);
        click(main, R.id.order_daijie_tv);
        assertEquals("加载失败，点击重试\n", texts(error));
        assertNull(row(main, WAIT));
        me.put("deleted", false);
        click(((ViewGroup) error).getChildAt(0));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(rowText(main, WAIT).contains("待接单"));
    }

    /** Job 67. */
    @Test
    public void openOrderDetails() throws Exception {
        MainActivity main = orders();
        rowClick(main, WAIT, R.id.item_order_rl);
        OrderInfoActivity info = (OrderInfoActivity) next(main);
        assertEquals(WAIT, text(info, R.id.order_num));
        assertEquals("待接单", text(info, R.id.order_status));
    }

    /** Job 68: the amount is checked, the total shown; WeChat is not installed, so the order stays unpaid. */
    @Test
    public void raisePriceOfWaitingOrder() throws Exception {
        MainActivity main = orders();
        // The raise dialog for WAIT shows its three people, and confirming with no amount is
        // refused.
        rowClick(main, WAIT, R.id.item_order_button);
        assertTrue(dialogText().contains("3人"));
        confirm();
        assertEquals("请输入加价金额", toast());
        // "010" is shown as 10, and the total is 10 per person × 3 people = 30.00.
        typeInDialog("010");
        assertTrue(dialogText().contains("10\n元\n人数\n3人\n合计\n30.00元\n"));
        confirm();
        // Confirm closes the dialog, but the stored money (2268.00) and status "1" stay as they
        // were because no payment went through.
        assertFalse(dialog().isShowing());
        assertEquals("2268.00", server.order(WAIT).optString("money"));
        assertEquals("1", server.order(WAIT).optString("status"));
    }

    /** Job 69: the service fee comes from hou_jia (10 %); a cleared amount is refused; paid with Alipay, which answers unpaid; hou_jia refused. */
    @Test
    public void raisePriceOfOngoingOrder() throws Exception {
        MainActivity main = orders();
        click(main, R.id.order_weiwan_tv);
        rowClick(main, ONGOING, R.id.item_order_jia);
        confirm();
        assertEquals("请输入加价金额", toast());
        // An amount typed and then cleared leaves the field empty, and confirm keeps the dialog
        // open.
        typeInDialog("10");
        typeInDialog("");
        confirm();
        assertTrue(dialog().isShowing());
        typeInDialog("10");
        // For two people a raise of 10 each totals 20.00, and the fee is 10 % of that, 2.00.
        assertTrue(dialogText().contains("2人\n手续费\n2.00\n元\n合计\n20.00元\n"));
        click(dialog().findViewById(R.id.dialog_zfb_ll));
        confirm();
        // Until the payment is marked paid the money stays 2997.00. Marking it paid adds the raise
        // and the fee: 2997 + 20 + 2 = 3019.00.
        assertEquals("2997.00", server.order(ONGOING).optString("money"));
        server.markPaid(ONGOING);
        assertEquals("3019.00", server.order(ONGOING).optString("money"));
        // With the user deleted, opening the raise dialog again fails with the server's message.
        server.user("13800138000").put("deleted", true);
        rowClick(main, ONGOING, R.id.item_order_jia);
        assertEquals("用户不存在，请重新登录", toast());
    }

    /** Job 70. */
    @Test
    public void cancelOrder() throws Exception {
        MainActivity main = orders();
        // Cancelling sets status "5" and removes the row from the waiting tab.
        rowClick(main, WAIT, R.id.item_order_gray);
        assertTrue(dialogText().startsWith("是否取消订单"));
        confirm();
        assertEquals("订单已取消", toast());
        assertEquals("5", server.order(WAIT).optString("status"));
        assertNull(row(main, WAIT));
    }

    /** Job 71. */
    @Test
    public void confirmWorkStart() throws Exception {
        MainActivity main = orders();
        // Starting work sets status "3" and moves the row off the waiting tab.
        rowClick(main, WAIT_TAKEN, R.id.item_order_blue);
        assertTrue(dialogText().startsWith("工人未满，是否确定开工，确认开工后不得取消订单"));
        confirm();
        assertEquals("已确认开工", toast());
        assertEquals("3", server.order(WAIT_TAKEN).optString("status"));
        assertNull(row(main, WAIT_TAKEN));
    }

    /** Job 72: album picture uploaded, then attached to the order. */
    @Test
    public void uploadWorkPhoto() throws Exception {
        MainActivity main = orders();
        click(main, R.id.order_weiwan_tv);
        rowClick(main, ONGOING, R.id.item_order_button);
        // The picked picture is uploaded, and the first stored photo URL serves back exactly the
        // bytes of PICTURE.
        pickPicture(main, PICTURE);
        assertEquals("图片上传成功", toast());
        String url = server.order(ONGOING).getJSONArray("photos").getString(0);
        assertTrue(url, url.startsWith("http://upload.example/uploads/"));
        assertArrayEquals(PICTURE, new URL(url).openStream().readAllBytes());
    }

    /** Job 73. */
    @Test
    public void confirmCompletion() throws Exception {
        MainActivity main = orders();
        click(main, R.id.order_weiwan_tv);
        // Completion sets status "4" and removes the row from the unfinished tab.
        rowClick(main, ONGOING, R.id.item_order_blue);
        assertTrue(dialogText().startsWith("是否确认完成"));
        confirm();
        assertEquals("订单已完成", toast());
        assertEquals("4", server.order(ONGOING).optString("status"));
        assertNull(row(main, ONGOING));
    }

    /** Job 74. */
    @Test
    public void evaluateOrReorder() throws Exception {
        MainActivity main = orders();
        click(main, R.id.order_yiping_tv);
        // On ENDED the button opens rating, and on RATED the blue button re-orders. Each passes
        // the row's order number to the screen it starts.
        rowClick(main, ENDED, R.id.item_order_button);
        Intent evaluate = shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(ENDED, evaluate.getStringExtra("order_number"));
        rowClick(main, RATED, R.id.item_order_blue);
        Intent release = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(RATED, release.getStringExtra("order_number"));
    }

    /** Job 75: once the raise is paid, the list reloads with the new money. */
    @Test
    public void paymentOutcome() throws Exception {
        MainActivity main = orders();
        rowClick(main, WAIT, R.id.item_order_button);
        typeInDialog("10");
        confirm();
        // After the server marks the order paid, the pay-success event reloads the list, giving
        // 2268 + 10 × 3 = 2298.00.
        server.markPaid(WAIT);
        paid();
        assertEquals("支付成功", toast());
        assertTrue(rowText(main, WAIT).contains("2298.00元"));
    }
}
