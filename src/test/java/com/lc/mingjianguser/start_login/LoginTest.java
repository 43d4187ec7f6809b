package com.lc.mingjianguser.start_login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.lc.mingjianguser.AppTest;

/** Shared steps of the start and sign-in screens. */
abstract class LoginTest extends AppTest {

    static final String SEEDED = "13800138000";

    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Types the mobile, taps the get-code button and returns the code the server sent. */
    String code(Activity a, int mobileEt, int getCode, String mobile, String type) {
        type(a, mobileEt, mobile);
        click(a, getCode);
        return server.lastCode(mobile, type);
    }

    /** Options shown by the open picker; picks the one at index when index >= 0. */
    static String[] pick(int index) {
        Dialog d = dialog();
        View root = d.getWindow().getDecorView();
        NumberPicker p = root.findViewWithTag("options1");
        String[] shown = p.getDisplayedValues();
        if (index >= 0) {
            p.setValue(index);
            click(root.findViewWithTag("submit"));
        }
        return shown;
    }
}
