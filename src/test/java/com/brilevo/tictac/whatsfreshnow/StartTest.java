/*
 * Checks both ways into the main screen. A MainActivity created on its own finishes and starts
 * SplashActivity. The normal path through TestApp.startToMain must show ArticlesListFragment, with
 * the list filled from the stored feed.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void restoredMainGoesBackToSplashWhichLeadsToTheFeedsArticles() throws Exception {
        // Built from a plain intent and only created; it must finish at once and start
        // SplashActivity in its place.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(restored.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = startToMain("de");

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesListFragment);
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The list fills asynchronously, so waitFor runs the looper until the adapter holds six
        // rows; only then is the update time checked.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertTrue(App.Instance.getLastUpdateArticles() > 0);
    }
}
