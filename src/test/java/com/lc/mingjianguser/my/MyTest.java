package com.lc.mingjianguser.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account screens: the seeded user logged in. */
abstract class MyTest extends AppTest {

    static final String SEEDED = "13800138000";

    <T extends Activity> T login(Class<T> cls) {
        BaseApplication.BasePreferences.saveUID("1");
        return start(cls);
    }

    /** Taps the view and returns the intent the activity started then. */
    static Intent tap(Activity a, int id) {
        shadowOf(a).clearNextStartedActivities();
        click(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the view and returns the class name of the screen it started. */
    static String started(Activity a, int id) {
        return tap(a, id).getComponent().getClassName();
    }

    /** The title of a confirm dialog. */
    static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.dialog_empty_title)).getText().toString();
    }

    /** Asks the server directly, as another client would (form fields already encoded). */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/index/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
