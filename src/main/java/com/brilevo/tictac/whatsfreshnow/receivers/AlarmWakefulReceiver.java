/*
 * Schedules a repeating wake-up alarm that sends the ACTION_START_ALARM broadcast. On a received
 * broadcast, it starts GetRSSWakefulService under a wake lock, but only if App reports that
 * articles need updating. CancelAlarm removes the alarm by building an equal PendingIntent.
 */
package com.brilevo.tictac.whatsfreshnow.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.services.GetRSSWakefulService;

public class AlarmWakefulReceiver extends WakefulBroadcastReceiver {
    public static final String ACTION_START_ALARM = "com.brilevo.tictac.whatsfreshnow.START_ALARM";

    public AlarmWakefulReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(App.Instance.isNeedUpdateArticles(context)) {
            Intent serviceIntent = new Intent(context, GetRSSWakefulService.class);

            // The wake lock taken here stays held until completeWakefulIntent is called for this
            // intent.
            startWakefulService(context, serviceIntent);
        }

    }

    public void SetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_START_ALARM);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // The first alarm fires about 15 minutes (900000 ms) from now, then roughly every 30
        // minutes (1800000 ms). ELAPSED_REALTIME_WAKEUP wakes the device and is not affected by
        // wall-clock changes.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000 * 60 * 15,
                1000 * 60 * 30, pendingIntent);
    }

    public static void CancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ACTION_START_ALARM);

        // Uses the same action, request code 0 and flags as SetAlarm, so the PendingIntent matches
        // and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        alarmManager.cancel(pendingIntent);
    }

}
