/*
 * Checks that the feed download started by SplashActivity still stores the articles after the
 * splash is destroyed, and that no activity is started afterwards. The AsyncTask executor is
 * replaced by a paused one, so background work runs only at runAll. The language is stored
 * directly rather than through TestApp.startSplash, which would wait for the splash to finish.
 */
package com.brilevo.tictac.whatsfreshnow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Its own class, because it needs an App that is not prepared yet. */
@RunWith(RobolectricTestRunner.class)
public class SplashLeftTest {

    @Test
    public void splashLeftDuringTheFeedDownloadStillStoresTheFeed() throws Exception {
        startServer();
        prefs().edit().putString("tictac.language", "de").commit();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        background.runAll();
        idle(100);
        // No articles are stored before the splash is torn down.
        assertFalse(App.Instance.getLastUpdateArticles() > 0);

        splash.pause().stop().destroy();
        // The queued work runs only now, with no splash alive, and the 1500 ms idle lets its
        // results post back.
        background.runAll();
        idle(1500);
        assertTrue(App.Instance.getLastUpdateArticles() > 0);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
