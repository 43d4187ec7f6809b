/*
 * Sends JPush broadcasts to the app's own package and watches the media players the app creates,
 * through a ShadowMediaPlayer create listener that fills players. A further test cancels an order
 * from MainActivity's order tab and captures System.out, where the push to the workers is printed.
 * The push helper settles after each broadcast, so the receiver has run before the checks.
 */
package com.lc.mingjianguser.verify;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** 115: an order-taken push (type 5) plays the bundled sound, then frees the player; other types play nothing. */
    @Test
    public void receivePush() throws Exception {
        // Every source reports 1500 ms of playback and no preparation delay, so playback starts at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3);
        // A push of type 3 creates no player at all.
        assertTrue(players.isEmpty());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertNotNull(players.get(0).getDataSource());
        // After 1500 ms the playback completes; END means the app released the player on
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Also checks that the bundled sound asset exists and is not empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().openFd("order_already_receive.mp3").getLength() > 0);
    }

    /** 116: opening a push only reads it: no sound, no screen. */
    @Test
    public void openPush() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 5);
        assertTrue(players.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 117: cancelling a waiting order from the order tab notifies its workers (type 3). */
    @Test
    public void cancelOrderNotifiesWorkers() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        Activity a = start(MainActivity.class);
        click(a, R.id.main_order_ll);
        // The order number is read from the first order row, before it is cancelled.
        String no = text(a, R.id.item_order_num);
        click(a, R.id.item_order_gray);
        // System.out is swapped to catch the printed push line; the finally block restores it even
        // if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            // Confirms the cancel dialog's right-hand button.
            click(dialog().findViewById(R.id.dialog_right_tv));
        } finally {
            System.setOut(out);
        }
        assertEquals("5", server.order(no).optString("status"));
        // The printed line names the cancelled order and type 3.
        assertTrue(log.toString("UTF-8").contains("push to workers: order " + no + " type 3"));
    }

    private static void push(String action, int type) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage sends the broadcast only to this app; the extra is JSON text such as
        // {"type":5}.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + type + "}"));
        settle();
    }
}
