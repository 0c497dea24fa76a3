/*
 * Runs the whole launch in one activity by swapping fragments in the content view. The splash
 * fragment calls onSplashEnded, which either opens MainActivity at once or shows the tutorial. The
 * tutorial's end records that it was shown and then opens MainActivity.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Intent;
import android.os.Bundle;

import com.brilevo.tictac.whatsfreshnow.fragments.SplashFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

/**
 * The launcher: SplashFragment prepares the app and downloads the news, TutorialFragment follows
 * the first time, then MainActivity takes over.
 */
public class SplashActivity extends BaseActivity implements SplashFragment.SplashFragmentListener,
        TutorialFragment.TutorialFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation, so a recreated activity keeps the fragment the framework
        // restored instead of starting the splash over.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SplashFragment())
                    .commit();
        }
    }

    @Override
    public void onSplashEnded() {
        if (App.Instance.isTutorialShown()) {
            startMainActivity();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TutorialFragment())
                    .commit();
        }
    }

    @Override
    public void onTutorialEnd() {
        // Recorded before leaving, so the next launch goes from the splash straight to
        // MainActivity.
        App.Instance.setTutorialShown(this);
        startMainActivity();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the launcher from the back stack, so Back in MainActivity does not return
        // to the splash or tutorial.
        finish();
    }
}
