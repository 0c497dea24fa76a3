/*
 * Starts the main screen with view type 2, the full view, and checks several things: its pager
 * holds one page per stored article, a shake moves to the next page and wraps from the last page
 * to the first, and a tap opens the article pager on the tapped article.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.brilevo.tictac.whatsfreshnow.fragments.ArticleFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullViewTest {

    @Test
    public void fullViewPagesShakeToNextAndTapOpensTheArticle() throws Exception {
        // Called before startToMain so the accelerometer is already there when the main screen
        // starts; shake() below depends on it.
        addAccelerometer();
        prefs().edit().putInt("tictac.viewtype", 2).commit();
        MainActivity main = startToMain("de");

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesPagerFragment);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The adapter is attached after startToMain returns, so the test polls for it before
        // counting pages.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("Lifestyle\nKaffee am Morgen: Wie viel ist gut?\n"));
        // A page's text is category, title, a date of two digits, a month word and a four-digit
        // year, then the Video marker.
        assertTrue(texts(pager).matches("(?s).*Sport\nLast-Minute-Tor entscheidet das Derby\n\\d\\d \\S+ \\d{4}\nVideo\n.*"));

        shake();
        assertEquals(1, pager.getCurrentItem());
        View video = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        View gallery = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals(color(R.color.cat_sport), fill(video, R.id.markerView));
        assertEquals(color(R.color.cat_technik), fill(gallery, R.id.markerView));
        // Jumping to index 5, the last of six pages, shows that a shake there wraps to 0 instead
        // of staying put.
        pager.setCurrentItem(5, false);
        shake();
        assertEquals(0, pager.getCurrentItem());
        // This shake leaves the pager on page 1, the page the tap below lands on.
        shake();

        // a tap on page 1 opens the article pager on article 1
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(500);

        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        ViewPager articles = (ViewPager) main.findViewById(R.id.viewPager);
        // The article pager is a different ViewPager under the same id, and opening it added the
        // single back-stack entry.
        assertNotSame(pager, articles);
        assertEquals(1, articles.getCurrentItem());
        Fragment page = (Fragment) articles.getAdapter().instantiateItem(articles, 1);
        assertTrue(page instanceof ArticleFragment);
        assertTrue(texts(page.getView()).startsWith("Last-Minute-Tor entscheidet das Derby\n"));
    }
}
