package com.fenrilio.helper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts on the application context; null or empty messages are ignored.
 */
public class UtilToast {

    private static Context app;

    /** Called by the helper activity base with any context of the app. */
    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static void show(final String msg) {
        if (app == null || msg == null || msg.isEmpty()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
    }
}
