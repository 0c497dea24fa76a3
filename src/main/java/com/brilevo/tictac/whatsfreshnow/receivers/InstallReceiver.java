/*
 * Forwards every broadcast it receives to the two imported library receivers, ReferrerReceiver
 * first and then TrackingReceiver, each a fresh instance given the same context and intent.
 */
package com.brilevo.tictac.whatsfreshnow.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.ReferrerReceiver;
import com.track.conversion.TrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {

    public InstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ReferrerReceiver referrerReceiver = new ReferrerReceiver();
        referrerReceiver.onReceive(context, intent);

        TrackingReceiver trackingReceiver = new TrackingReceiver();
        trackingReceiver.onReceive(context, intent);
    }
}
