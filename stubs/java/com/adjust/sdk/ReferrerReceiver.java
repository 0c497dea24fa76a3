// Stand-in for the Adjust SDK's install referrer receiver: keeps and logs the referrer.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {

    private static String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only kept here; the real receiver passes it to Adjust.
        lastReferrer = intent.getStringExtra("referrer");
        Log.i("ReferrerReceiver", "referrer " + lastReferrer);
    }

    /** The referrer of the last broadcast received (for tests). */
    public static String getLastReferrer() {
        return lastReferrer;
    }
}
