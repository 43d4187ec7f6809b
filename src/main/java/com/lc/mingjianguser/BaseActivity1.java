package com.lc.mingjianguser;

import com.fenrilio.helper.util.UtilToast;

/**
 * Base of the main screen.
 */
public class BaseActivity1 extends BaseActivity {

    protected void showToast(String msg) {
        UtilToast.show(msg);
    }
}
