/*
 * Keeps a weak reference to the last created or resumed activity and at most one progress dialog
 * over it. show and dismiss hop to the main looper when called from another thread, and show does
 * nothing while a dialog exists. removeActivity clears the reference and closes the dialog when
 * its owner is destroyed.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Owns the one loading dialog shown over the current foreground activity. show and dismiss
 * are idempotent (a plain showing/not showing state) and safe from any thread.
 */
public class Http {

    private static final Http INSTANCE = new Http();

    /**
     * Weak, so a finished activity is not held in memory by this singleton.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Dialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Called by the helper activity base when an activity is created or resumed. */
    public void setActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** Called by the helper activity base when an activity is destroyed. */
    public void removeActivity(Activity activity) {
        // Only the same activity is cleared, so an activity destroyed after another was resumed
        // leaves the newer one current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dismiss();
        }
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        Activity activity = current.get();
        // One dialog at a time, and only over an activity that is not finishing or destroyed.
        if (dialog != null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Dialog d = new Dialog(activity);
        d.setOwnerActivity(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(activity));
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCanceledOnTouchOutside(false);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // Compares with d because dismiss() already nulls the field, and a newer dialog
                // may be stored by then.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog = d;
        try {
            d.show();
        } catch (RuntimeException e) {
            Log.e("Http", "show", e);
            // A failing show, e.g. a window token that is gone, resets the field so the next show
            // can try again.
            dialog = null;
        }
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        Dialog d = dialog;
        // Cleared before dismissing so repeated calls and the dismiss listener see no dialog.
        dialog = null;
        if (d != null) {
            try {
                d.dismiss();
            } catch (RuntimeException e) {
                Log.e("Http", "dismiss", e);
            }
        }
    }
}
