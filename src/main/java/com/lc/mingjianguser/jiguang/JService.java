/*
 * Subclasses the JPush common service with no added members, so all of its behaviour is inherited.
 */
package com.lc.mingjianguser.jiguang;

import cn.jpush.android.service.JCommonService;

public class JService extends JCommonService {
}
