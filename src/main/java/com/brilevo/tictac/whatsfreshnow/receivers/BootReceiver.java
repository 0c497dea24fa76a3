/*
 * Starts AlarmService for any broadcast it receives, but only if App reports notifications as
 * enabled; otherwise it does nothing.
 */
package com.brilevo.tictac.whatsfreshnow.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.services.AlarmService;

/**
 * Starts the AlarmService when notifications are enabled.
 */
public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The setting is read again on every broadcast, so the current value decides.
        boolean isNotificationsEnabled = App.Instance.isNotificationsEnabled(context);

        if(isNotificationsEnabled) {
            Intent startServiceIntent = new Intent(context, AlarmService.class);
            context.startService(startServiceIntent);
        }
    }
}
