/*
 * Runs the German splash against the test server and checks the stored articles once the
 * engagement answer is applied: only a guid already stored gets its link replaced, an unknown guid
 * is not inserted, and the update time is recorded.
 */
package com.brilevo.tictac.whatsfreshnow;

import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

/** Job 4: the engagement answer (de-1 and unknown-99) after the feed download. */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {

    @Test
    public void answerChangesTheLinkOfKnownGuidsOnly() throws Exception {
        startSplash("de");

        ArticlesDAO dao = App.Instance.getDbManager().getArticlesDB(context());
        assertEquals("http://news.example/de/1?shared=1", dao.getArticle("de-1").getLink());
        assertNull(dao.getArticle("de-2").getLink());
        assertNull(dao.getArticle("unknown-99"));
        assertEquals(6, dao.getAllArticlesCount());
        dao.close();
        // Zero is the default for an absent key, so a positive value shows the engagement step
        // stored its time.
        assertTrue(prefs().getLong("tictac.last_update_engagement", 0) > 0);
    }
}
