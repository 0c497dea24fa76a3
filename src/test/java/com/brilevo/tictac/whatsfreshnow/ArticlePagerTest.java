/*
 * Walks from the German article list into the pager and back. First it checks row text and
 * category colours for a Sport video row and a Technik gallery row. Opening row 2 must replace the
 * list with the pager, lock the drawer closed, and show all six articles starting at index 2. Both
 * web views must be filled, and each page keeps its own marker colour. Paging to 3, going back,
 * and then dropping the network check that the list returns, the drawer unlocks, and rows lose
 * their media label.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesListFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

    @Test
    public void listRowsOpenThePagerOnTheirArticleAndBackUnlocksTheDrawer() throws Exception {
        MainActivity main = startToMain("de");
        ListView list = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 6);
        // getView builds detached rows for positions 1 and 2, independent of what is on screen.
        View sport = list.getAdapter().getView(1, null, list);
        View technik = list.getAdapter().getView(2, null, list);
        // A row reads category, a dd-dd-dddd date, title, then the media label. The date is
        // matched by shape only, since it comes from the current time.
        assertTrue(texts(sport).matches("Sport\n\\d\\d-\\d\\d-\\d{4}\nLast-Minute-Tor entscheidet das Derby\nVideo\n"));
        assertTrue(texts(technik).endsWith("Drei Handys im Kurztest\nGalerie\n"));
        // each row keeps its own category colour
        assertEquals(color(R.color.cat_sport), fill(sport, R.id.headerLL));
        assertEquals(color(R.color.cat_sport), fill(sport, R.id.markerView));
        assertEquals(color(R.color.cat_technik), fill(technik, R.id.markerView));

        // Position and id 2 select the Technik article, so the pager must open on index 2.
        list.performItemClick(list.getChildAt(0), 2, 2);
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesPagerFragment);
        View drawer = main.findViewById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // While the pager is shown, the drawer cannot be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(drawer));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        View page = page(pager);
        // Pages use a different date format than rows: day, a word for the month, then year. \S+
        // accepts the localized month name.
        assertTrue(texts(page).matches("Drei Handys im Kurztest\n\\d\\d \\S+ \\d{4}\nGalerie\n"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.articleMainTextWebView)).getLastLoadDataWithBaseURL().data.contains("Alle drei Geräte"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.articleSequelWebView)).getLastLoadDataWithBaseURL().data.contains("Fazit"));
        // The neighbouring page at index 1, the Sport video, shows that each page's marker uses
        // its own article's category colour.
        View video = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(color(R.color.cat_technik), fill(page, R.id.markerView));
        assertEquals(color(R.color.cat_sport), fill(video, R.id.markerView));

        // false skips the smooth scroll, so index 3 is current at once.
        pager.setCurrentItem(3, false);
        idle(500);
        assertTrue(texts(page(pager)).startsWith("Stadt stellt Riesen-Schachbrett auf\n"));

        main.onBackPressed();
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesListFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(drawer));

        // offline, rows show no gallery or video marker
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView again = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> again.getAdapter().getCount() == 6);
        // All six rows are still there offline; only the trailing Galerie label is gone.
        assertTrue(texts(again.getAdapter().getView(2, null, again)).endsWith("Drei Handys im Kurztest\n"));
    }

    private static View page(ViewPager pager) {
        // View of the fragment at the pager's current index.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }
}
