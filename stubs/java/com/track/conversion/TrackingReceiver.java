// Stand-in for a conversion tracker's install referrer receiver: keeps and logs the referrer.
package com.track.conversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TrackingReceiver extends BroadcastReceiver {

    private static String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastReferrer = intent.getStringExtra("referrer");
        Log.i("TrackingReceiver", "referrer " + lastReferrer);
    }

    /** The referrer of the last broadcast received (for tests). */
    public static String getLastReferrer() {
        return lastReferrer;
    }
}
