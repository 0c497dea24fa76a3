// Stand-in for Google Analytics v3 EasyTracker: keeps and logs hits, sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {

    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public static EasyTracker getInstance(Context context) {
        // The context is ignored here; the real EasyTracker reads its settings through it.
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
        Log.i(TAG, "hit " + hit);
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
    }

    /** The hits sent so far, oldest first (for tests). */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
