package com.lc.mingjianguser;

import com.fenrilio.helper.activity.AppV4Activity;

/**
 * Base of the app's screens. BaseApplication keeps every live activity, so
 * BaseApplication.INSTANCE.finishActivity can close these.
 */
public class BaseActivity extends AppV4Activity {
}
