package com.lc.mingjianguser.start_login;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication.BasePreferences;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.WebActivity;
import com.lc.mingjianguser.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends LoginTest {

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Job 1: a later start with a stored login goes to Main after 3 s, without the consent. */
    @Test
    public void launchRoutesAfterThreeSeconds() {
        BasePreferences.saveIsOne(false);
        BasePreferences.saveUID("1");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        wait(2);
        assertNull(started(welcome));
        wait(1);
        assertEquals(".activity.MainActivity", screen(started(welcome)));
        assertTrue(welcome.isFinishing());
        assertNull(dialog());
    }

    /** Job 1: back within the 3 s leaves the splash, and nothing opens after it. */
    @Test
    public void backLeavesSplash() {
        BasePreferences.saveIsOne(false);
        BasePreferences.saveUID("1");
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        wait(1);
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        wait(3);
        assertNull(started(c.get()));
    }

    /** Job 2: accepting the consent on first launch stores it and routes a new user to Login. */
    @Test
    public void acceptConsent() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        wait(3);
        click(dialog().findViewById(R.id.tv_submit));
        assertFalse(BasePreferences.isIsOne());
        assertFalse(dialog().isShowing());
        assertEquals(".activity.LoginActivity", screen(started(welcome)));
        assertTrue(welcome.isFinishing());
    }

    /** Job 2: back is swallowed; refusing closes the app and asks again on the next start. */
    @Test
    public void refuseConsent() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        wait(3);
        Dialog consent = dialog();
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(consent.isShowing());
        click(consent.findViewById(R.id.tv_cancel));
        assertTrue(welcome.isFinishing());
        assertNull(started(welcome));
        assertTrue(BasePreferences.isIsOne());
        WelcomeActivity again = start(WelcomeActivity.class);
        wait(3);
        assertTrue(dialog() != consent && dialog().isShowing());
        assertFalse(again.isFinishing());
    }

    /** Job 3: a tap on each link in the consent text, as LinkMovementMethod hands it on, opens the agreement. */
    @Test
    public void readAgreements() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        wait(3);
        Dialog consent = dialog();
        TextView text = consent.findViewById(R.id.tv_name);
        Spanned s = (Spanned) text.getText();
        for (String title : new String[]{"服务协议", "隐私协议"}) {
            int at = s.toString().indexOf("《" + title + "》") + 1;
            // LinkMovementMethod calls the first ClickableSpan at the touched offset.
            s.getSpans(at, at, ClickableSpan.class)[0].onClick(text);
            Intent i = started(welcome);
            assertEquals(new ComponentName(welcome, WebActivity.class), i.getComponent());
            assertEquals(title, i.getStringExtra("title"));
            WebActivity web = (WebActivity) start(WebActivity.class, i);
            assertEquals(title, text(web, R.id.web_title));
            String page = title.equals("服务协议") ? "user_web" : "user_yinsi";
            assertEquals("http://service.example/index/index/" + page,
                    shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        assertTrue(consent.isShowing());
    }
}
