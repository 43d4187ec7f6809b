// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): the receiver of push callbacks; no push
// channel exists here, so it does nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
