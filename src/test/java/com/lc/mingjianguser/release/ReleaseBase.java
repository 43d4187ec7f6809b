package com.lc.mingjianguser.release;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** Picker and time helpers shared by the release form tests. */
public abstract class ReleaseBase extends AppTest {

    /** Opens the picker behind the view, sets its columns (tag, value, ...) and confirms. */
    protected static void pick(Activity a, int id, Object... columns) {
        click(a, id);
        View root = dialog().getWindow().getDecorView();
        for (int i = 0; i < columns.length; i += 2) {
            ((NumberPicker) root.findViewWithTag(columns[i])).setValue((Integer) columns[i + 1]);
        }
        click(root.findViewWithTag("submit"));
    }

    /** Picks the day that many days ahead in a date picker, and the hour and minute when given. */
    protected static void pickDay(Activity a, int id, int ahead, int... hourMin) {
        Calendar c = cal(ahead);
        if (hourMin.length == 0) {
            pick(a, id, "year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1, "day", c.get(Calendar.DAY_OF_MONTH));
        } else {
            pick(a, id, "year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1, "day", c.get(Calendar.DAY_OF_MONTH),
                    "hour", hourMin[0], "min", hourMin[1]);
        }
    }

    /** yyyy-MM-dd of the day that many days ahead. */
    protected static String day(int ahead) {
        return new SimpleDateFormat("yyyy-MM-dd").format(cal(ahead).getTime());
    }

    private static Calendar cal(int ahead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        return c;
    }

    /** Taps the row showing the text on the address screen the form opened; returns that screen. */
    protected Activity tapAddress(Activity form, String text) throws Exception {
        Activity list = next(form);
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getId() != R.id.item_address_ll) {
            row = (View) row.getParent();
        }
        click(row);
        return list;
    }

    /** Waits for a toast shown from another thread (Alipay answers on its own). */
    protected static String awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            Thread.sleep(10);
            settle();
        }
        return toast();
    }
}
