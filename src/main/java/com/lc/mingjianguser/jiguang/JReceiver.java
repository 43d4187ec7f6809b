/*
 * Subclasses the JPush message receiver and overrides nothing, so all of its behaviour is
 * inherited.
 */
package com.lc.mingjianguser.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

public class JReceiver extends JPushMessageReceiver {
}
