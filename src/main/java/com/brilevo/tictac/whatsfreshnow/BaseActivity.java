/*
 * On resume each screen asks App to create the sound helper for itself, and on pause releases it
 * before the framework's own pause runs.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.support.v4.app.FragmentActivity;

/**
 * Every screen owns App's shake sound while it is in front.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        App.Instance.createSoundHelper(this);
    }

    @Override
    protected void onPause() {
        App.Instance.releaseSoundHelper(this);
        super.onPause();
    }
}
