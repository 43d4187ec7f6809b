/*
 * Robolectric tests for the messages screen as user "1", run against the stub server. They check
 * the order of the loaded list, retry after a failed load, and the empty state. The empty case
 * restarts the server from a temporary seed with no messages, made from stubs/server/seed.json.
 */
package com.lc.mingjianguser.staff;

import android.view.View;
import android.view.ViewGroup;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.MessageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MessageActivity: job 51. */
public class MessageTest extends AppTest {

    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    /** Job 51: my messages and the notices to all, newest first. */
    @Test
    public void readMessages() {
        MessageActivity a = start(MessageActivity.class);
        assertEquals("消息", text(a, R.id.title_bar_text));
        String shown = texts(a.findViewById(R.id.message_xrecyclerView));
        // The message text is passed as the failure text so a mismatch shows the whole list.
        assertTrue(shown, shown.startsWith("2025-06-03 11:00\n工人刘德明已接单，订单202506030900001003\n2025-05-13 17:30\n"));
        assertTrue(shown, shown.endsWith("2025-03-01 08:00\n平台公告：工人均已实名认证，持证上岗。\n"));
        assertEquals(View.GONE, a.findViewById(R.id.error_view).getVisibility());
    }

    /** Job 51: a failed load offers a retry that loads the messages; no messages shows the empty state. */
    @Test
    public void messagesFailedOrEmpty() throws Exception {
        // The server is down before start, so the first load fails and the retry is offered.
        server.stop();
        MessageActivity a = start(MessageActivity.class);
        View error = a.findViewById(R.id.error_view);
        assertEquals("加载失败，点击重试\n", texts(error));
        server = Server.start(Integer.getInteger("http.proxyPort", 18080));
        click(((ViewGroup) error).getChildAt(0));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(texts(a.findViewById(R.id.message_xrecyclerView)).contains("您的企业认证已审核通过。"));

        Path seed = Files.createTempFile("seed", ".json");
        // Copies the normal seed and replaces "messages" with an empty array, leaving all other
        // data as it is.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        Files.write(seed, json.put("messages", new JSONArray()).toString().getBytes(StandardCharsets.UTF_8));
        // server.reset() is pointed at the temporary seed through this property.
        System.setProperty("server.seed", seed.toString());
        try {
            server.reset();
        } finally {
            // The property is cleared and the file deleted even if reset() fails, so later resets
            // are not left on the empty seed.
            System.clearProperty("server.seed");
            Files.delete(seed);
        }
        // A fresh activity is needed because the open one already holds the loaded messages.
        a = start(MessageActivity.class);
        assertEquals("暂无数据，点击刷新\n", texts(a.findViewById(R.id.error_view)));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.message_xrecyclerView)).getChildCount());
    }
}
