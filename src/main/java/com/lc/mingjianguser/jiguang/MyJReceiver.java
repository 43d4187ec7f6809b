/*
 * Listens for JPush notification broadcasts and plays a bundled MP3 for one kind of notification.
 * onReceive reads the JSON extras of a received or opened notification into the type field. When a
 * received notification has type 5, it calls playSound, which loads the asset into a MediaPlayer
 * that releases itself after playback. isLaunchedActivity is a separate static check of whether an
 * activity is the base of a recent running task.
 */
package com.lc.mingjianguser.jiguang;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送
 */
public class MyJReceiver extends BroadcastReceiver {

    /**
     * Holds the last type read from notification extras and is 0 until one is read. Because it is
     * a field, a value from an earlier broadcast remains when the current extras fail to parse.
     */
    private int type = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Received notifications are the only path here that can play the sound.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e("JpushReceive", "ACTION_NOTIFICATION_RECEIVED");
            String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject json = new JSONObject(extras);
                // optInt falls back to 0 when the key is absent, so such notifications never reach
                // the sound branch.
                type = json.optInt("type", 0);
                Log.e("JpushReceive", "s:" + extras);
            } catch (JSONException e) {

            }
            // Only type 5 plays the sound: extras {"type":5} play it, while {"type":3} do not.
            if (type == 5) {
                playSound(context);
            }
        }

        // Opened notifications only log the extras and update type; this branch plays no sound.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            Log.e("JpushReceive", "msg:" + extras);
            try {
                JSONObject json = new JSONObject(extras);
                type = json.optInt("type", 0);
            } catch (JSONException e) {

            }
        }
    }

    private void playSound(Context context) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // openFd needs the asset stored uncompressed in the package, and it returns a slice of
            // a larger file, which is why the offset and length are passed next.
            AssetFileDescriptor fileDescriptor = context.getResources().getAssets().openFd("order_already_receive.mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            // Closing the descriptor right after setDataSource is allowed, since the player keeps
            // its own copy.
            fileDescriptor.close();
            // prepare blocks until the data is ready, so it must come before start.
            mediaPlayer.prepare();
            // The player is released once the sound has played.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断activity是否已经启动
     */
    public static boolean isLaunchedActivity(@NonNull Context context, Class<?> cls) {
        boolean isLaunched = false;
        Intent intent = new Intent(context, cls);
        // resolveActivity returns null when no activity matches cls, and the method then returns
        // false without looking at tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the 10 most recent tasks are checked, and only each task's base activity is
            // compared, so an activity higher in a stack does not count.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo :
                    taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    isLaunched = true;
                    break;
                }
            }
        }
        return isLaunched;
    }
}
