package com.lc.mingjianguser.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;

import org.greenrobot.eventbus.EventBus;

/** Order screens: the seeded user "1" logged in, seeded orders by status, rows, dialogs, the album's answer. */
abstract class OrderTest extends AppTest {

    static final String WAIT = "202506010900001001", WAIT_TAKEN = "202506020900001002", NOT_STARTED = "202506030900001003",
            ONGOING = "202505200900001004", ENDED = "202505100900001005", RATED = "202504200900001007";
    static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};

    /** Main screen on the orders tab, logged in as "1". */
    protected MainActivity orders() {
        BaseApplication.BasePreferences.saveUID("1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_order_ll);
        return main;
    }

    /** The list row showing the order, or null. The list is laid out first, as the next frame would (tall enough for all rows). */
    protected static View row(Activity activity, String no) {
        ViewGroup list = activity.findViewById(R.id.fragment_order_xrecyclerView);
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.EXACTLY);
        list.measure(w, h);
        list.layout(0, 0, 1080, 9999);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView num = list.getChildAt(i).findViewById(R.id.item_order_num);
            if (num != null && num.getText().toString().equals(no)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static String rowText(Activity activity, String no) {
        View row = row(activity, no);
        return row == null ? "" : texts(row);
    }

    protected static void rowClick(Activity activity, String no, int id) {
        click(row(activity, no).findViewById(id));
    }

    protected static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Presses the right (confirm) button of the dialog on top. */
    protected static void confirm() {
        click(dialog().findViewById(R.id.dialog_right_tv));
    }

    protected static void typeInDialog(String amount) {
        ((TextView) dialog().findViewById(R.id.dialog_money_et)).setText(amount);
    }

    /** What the pay callback posts once the payment went through. */
    protected static void paid() {
        EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.PAY_SUCCESS, null));
        settle();
    }
}
