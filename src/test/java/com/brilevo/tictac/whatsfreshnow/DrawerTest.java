/*
 * Tests the navigation drawer with a saved order of 3,1,2,5,4 and active ids 3,1,5. It covers the
 * drawer rows and a row's colour, and the drawer being open on first start. It then picks Technik
 * and marks the drawer learned through the home button. About must show with the drawer locked,
 * and on a later start the drawer stays closed. frames() draws frames so drawer animations
 * complete under Robolectric.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.AboutFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerShowsSavedCategoriesPicksListsAndOpensUntilLearned() throws Exception {
        // Order 3,1,2,5,4 filtered to the active ids 3,1,5 gives Technik, Lifestyle and Panorama
        // between the fixed rows.
        prefs().edit().putString("tictac.category_order", "3,1,2,5,4").putString("tictac.active_category", "3,1,5").commit();
        MainActivity main = startToMain("de");
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View drawer = main.findViewById(R.id.navigation_drawer);
        ListView drawerList = (ListView) main.findViewById(R.id.drawerListView);

        assertEquals("Alle News\nTechnik\nLifestyle\nPanorama\nÜber uns\nEinstellungen\n", texts(drawerList));
        // Row 1's background is the category's own colour, the bgColor passed to its
        // DrawerListItem.
        assertEquals(main.getResources().getColor(R.color.cat_technik), ((ColorDrawable) drawerList.getChildAt(1).getBackground()).getColor());
        // On a start where the drawer is not yet learned, it is open.
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        ListView list = (ListView) main.findViewById(R.id.listView);
        // All news with three active categories shows four of the six articles.
        waitFor(() -> list.getAdapter().getCount() == 4);

        drawerList.performItemClick(drawerList.getChildAt(1), 1, 1);
        frames(main);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        ListView technik = (ListView) main.findViewById(R.id.listView);
        // Technik alone has one article, and its row starts with the category name.
        waitFor(() -> technik.getAdapter().getCount() == 1);
        assertTrue(texts(technik).startsWith("Technik\n"));
        assertTrue(texts(technik).contains("Drei Handys im Kurztest\n"));

        // Picking an item does not mark the drawer learned; opening it with the home button does.
        assertFalse(prefs().getBoolean("navigation_drawer_learned", false));
        shadowOf(main).clickMenuItem(android.R.id.home);
        frames(main);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        assertTrue(prefs().getBoolean("navigation_drawer_learned", false));

        // Row 4 is About, right after the three category rows.
        drawerList.performItemClick(drawerList.getChildAt(4), 4, 4);
        frames(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertTrue(texts(main.findViewById(R.id.container)).contains(main.getString(R.string.about_text)));
        // Other screens lock the drawer closed, and returning to the list unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(drawer));
        main.onBackPressed();
        frames(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesListFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(drawer));

        // With the learned flag saved, a new MainActivity starts with the drawer closed.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(again);
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(again.findViewById(R.id.navigation_drawer)));
    }

    /** Draws a second of frames: Robolectric draws nothing itself, and drawer slides and fades run on draws. */
    private static void frames(Activity activity) {
        // The 480x800 canvas only receives the draws; its contents are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms advance the main looper by 960 ms, drawing once after each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
