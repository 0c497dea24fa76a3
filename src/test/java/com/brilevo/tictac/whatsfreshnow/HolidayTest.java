/*
 * Makes the prepare step report a holiday and checks that start-up shows the holiday screen. The
 * database and both update times stay empty, so neither the feed nor the engagement download ran.
 */
package com.brilevo.tictac.whatsfreshnow;

import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.fragments.HolidayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

/** Job 18. */
@RunWith(RobolectricTestRunner.class)
public class HolidayTest {

    @Test
    public void holidayShowsTheHolidayScreenAndDownloadsNothing() throws Exception {
        // R.bool.isHoliday is false in every resource configuration, so no qualifier selects a holiday.
        // The flag is set right after AppPrepareAsyncTask set it from the resource, before its
        // onPostExecute reaches the splash (the prepare task runs on the calling thread for this).
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Resetting first means only the first AsyncTask, the prepare task, goes through this
            // executor; later tasks use the default again.
            ShadowPausedAsyncTask.overrideExecutor(null);
            task.run();
            // Set after run(), not before, because the task itself sets the flag from the resource
            // and would overwrite it.
            App.Instance.setIsHoliday(true);
        });
        MainActivity main = startToMain("de");

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HolidayFragment);
        ArticlesDAO dao = App.Instance.getDbManager().getArticlesDB(context());
        assertEquals(0, dao.getAllArticlesCount());
        dao.close();
        assertEquals(0, prefs().getLong("tictac.last_update_articles", 0));
        assertEquals(0, prefs().getLong("tictac.last_update_engagement", 0));
    }
}
