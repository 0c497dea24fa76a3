/*
 * Checks the stored category order and activation and two article-table rules directly against the
 * database, without any activity. categories() builds a fresh DBManager, so each call rereads the
 * preferences. add() inserts an article a whole number of days in the past.
 */
package com.brilevo.tictac.whatsfreshnow;

import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.database.DBManager;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

/** The stored category order and activation (jobs 6, 14) and the articles table's rules (jobs 3, 7). */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {

    /**
     * Milliseconds per day; the L makes the multiplication use long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Category ids in list order, "+" after an active one. */
    private static String categories() {
        DBManager dbManager = new DBManager();
        dbManager.init(context());
        StringBuilder sb = new StringBuilder();
        for (Category category : dbManager.getCategoryList())
            sb.append(category.getId()).append(category.getIsActive() ? "+" : "").append(' ');
        return sb.toString().trim();
    }

    private static void add(ArticlesDAO dao, String guid, long category, long daysAgo) {
        // Only guid, date and category vary; the other fields are fixed placeholders or null.
        dao.createArticle("t", "d", "x", null, guid, new Date(System.currentTimeMillis() - daysAgo * DAY),
                category, null, null, null, null);
    }

    @Test
    public void savedOrderAndActiveIdsAreRestored() {
        // With no saved preferences, every category is active and listed in id order.
        assertEquals("1+ 2+ 3+ 4+ 5+", categories());

        prefs().edit().putString("tictac.category_order", "3,1,2,5,4").putString("tictac.active_category", "1,2").commit();
        // The order comes from category_order, and only ids listed in active_category get a plus.
        assertEquals("3 1+ 2+ 5 4", categories());
    }

    @Test
    public void articlesOlderThan14DaysAreDeleted() {
        ArticlesDAO dao = new ArticlesDAO(context()).open();
        // 15 days is past the 14-day limit and 13 is inside it. An article exactly 14 days old is
        // not covered.
        add(dao, "old", 1, 15);
        add(dao, "recent", 1, 13);

        // deleteOldArticles returns the number of removed rows, here only "old".
        assertEquals(1, dao.deleteOldArticles());
        assertNull(dao.getArticle("old"));
        assertNotNull(dao.getArticle("recent"));
        dao.close();
    }

    @Test
    public void checkedArticlesAreThoseOfEveryListedCategory() {
        ArticlesDAO dao = new ArticlesDAO(context()).open();
        add(dao, "a", 1, 0);
        add(dao, "b", 2, 0);
        add(dao, "c", 3, 0);

        // The argument is a comma-separated id list; "1,3" matches a and c but not b.
        assertEquals(2, dao.getCheckedArticles("1,3").size());
        assertEquals("b", dao.getCheckedArticles("2").get(0).getGuid());
        dao.close();
    }
}
