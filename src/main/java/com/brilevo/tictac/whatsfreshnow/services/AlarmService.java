/*
 * Started service whose only work is to have AlarmWakefulReceiver schedule the repeating alarm; it
 * offers no binding.
 */
package com.brilevo.tictac.whatsfreshnow.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brilevo.tictac.whatsfreshnow.receivers.AlarmWakefulReceiver;

/**
 * Sets the repeating update alarm when started.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new AlarmWakefulReceiver().SetAlarm(this);
        // START_STICKY asks the system to restart the service after it is killed, which sets the
        // alarm again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
