/*
 * Checks the rating screen, which is opened with an order number extra: it shows that number,
 * takes stars and text, and sends the rating. The success test follows the rating to the server by
 * reading the worker's page through a direct POST. The refusal test shows one rule enforced on the
 * screen itself and one enforced by the server.
 */
package com.lc.mingjianguser.order;

import android.content.Intent;
import android.view.ViewGroup;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.EvaluateActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EvaluateActivityTest extends OrderTest {

    private EvaluateActivity open(String no) {
        return start(EvaluateActivity.class, new Intent().putExtra("order_number", no));
    }

    /** Job 79: three stars for attitude, the others left at five; the workers get the rating. */
    @Test
    public void evaluateOrder() throws Exception {
        EvaluateActivity eva = open(ENDED);
        assertEquals(ENDED, text(eva, R.id.evaluate_order_num));
        // Child index 2 of the attitude star row is its third star, so attitude gets three stars.
        click(((ViewGroup) eva.findViewById(R.id.evaluate_taidu_star)).getChildAt(2));
        // The text has spaces at both ends, and the stored content has none, so it is trimmed
        // before it is sent.
        type(eva, R.id.evaluate_content, " 墙面平整，按时完工 ");
        click(eva, R.id.evaluate_sure);
        assertEquals("评价成功", toast());
        assertTrue(eva.isFinishing());
        // A rated order moves to status "6". The worker's newest rating, at index 0 of eva,
        // carries the average and the text.
        assertEquals("6", server.order(ENDED).optString("status"));
        JSONObject last = employee("2").getJSONObject("data").getJSONArray("eva").getJSONObject(0);
        assertEquals("4.3", last.getString("ava"));
        assertEquals("墙面平整，按时完工", last.getString("content"));
    }

    /** Job 79: empty text is refused on the screen, an order already rated by the server. */
    @Test
    public void evaluateOrderRefused() {
        EvaluateActivity eva = open(RATED);
        // Text made only of spaces counts as empty and is refused on the screen. Real text then
        // reaches the server, which refuses RATED, and the screen stays open.
        type(eva, R.id.evaluate_content, "  ");
        click(eva, R.id.evaluate_sure);
        assertEquals("请输入服务评价", toast());
        type(eva, R.id.evaluate_content, "很好");
        click(eva, R.id.evaluate_sure);
        assertEquals("当前订单不可评价", toast());
        assertFalse(eva.isFinishing());
    }

    /** The worker's page data as the server gives it. */
    private static JSONObject employee(String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/index/user_info/employee").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form is written and the stream closed before the response is read.
            out.write(("employee_id=" + id + "&id=1").getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
