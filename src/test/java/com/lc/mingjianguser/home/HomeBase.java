package com.lc.mingjianguser.home;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Main screen started as a login leaves the app (seeded user "1" saved), location allowed. */
abstract class HomeBase extends AppTest {

    protected MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BaseApplication.BasePreferences.saveUID("1");
        MainActivity main = start(MainActivity.class);
        // Drop the permission requests' dialogs, so started() gives what the user opened.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The tab fragment on show. */
    protected static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** Pull-to-refresh of the home list. */
    protected static void refresh(MainActivity main) {
        ((XRecyclerView) main.findViewById(R.id.home_recyclerview)).refresh();
        settle();
    }

    /** The row view at the adapter position of a RecyclerView. */
    protected static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }
}
