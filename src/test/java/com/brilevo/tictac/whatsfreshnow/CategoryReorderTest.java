/*
 * Tests the category order screen reached from settings. Moving and switching categories must
 * update the saved order and active-id preferences, the drawer, and the All news list. The drawer
 * built after App.prepareDb rereads them must match as well. A second test switches every category
 * off and expects the next start to show only the fixed drawer rows and an empty All news list. It
 * then switches one category back on.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.CategoryReorderFragment;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CategoryReorderTest {

    private static String drawerTexts(MainActivity main) throws Exception {
        idle(300);
        // Row texts are joined with commas, one after each row, so expected strings end with a
        // comma.
        return texts(main.findViewById(R.id.drawerListView)).replace('\n', ',');
    }

    /** The static App keeps the categories of the test before: each test starts from fresh ones. */
    @Before
    public void freshCategories() {
        App.Instance.prepareDb(context());
    }

    /** Settings, then the category order screen: its list. */
    private static DragSortListView openReorder(MainActivity main) throws Exception {
        SettingsTest.openSettings(main);
        // This settings row opens CategoryReorderFragment.
        main.findViewById(R.id.menuPositionsRL).performClick();
        idle(500);
        return (DragSortListView) main.findViewById(R.id.categorySortListView);
    }

    /** Taps a row, which switches its category on or off. */
    private static void toggle(DragSortListView list, int position) {
        // The child at the same index is used, so the position must be within the visible rows.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void droppedAndToggledCategoriesAreSavedAndShownInDrawerAndAllNewsAlsoAfterRestart() throws Exception {
        MainActivity main = startToMain("de");
        DragSortListView list = openReorder(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryReorderFragment);

        // The listener the view calls when a dragged row is dropped: Lifestyle moves to the third place.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        // The drop listener is private and is read by reflection, so a drop can be triggered
        // without simulating a drag gesture.
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list)).drop(0, 2);
        // Moving index 0 to index 2 in 1,2,3,4,5 gives 2,3,1,4,5.
        assertEquals("2,3,1,4,5", prefs().getString("tictac.category_order", null));
        assertEquals("Alle News,Sport,Technik,Lifestyle,Natur,Panorama,Über uns,Einstellungen,", drawerTexts(main));

        // After the move, row 2 holds Lifestyle, id 1. Tapping it switches Lifestyle off and
        // leaves 2,3,4,5 active.
        toggle(list, 2);
        assertEquals("2,3,4,5", prefs().getString("tictac.active_category", null));
        String drawer = drawerTexts(main);
        assertEquals("Alle News,Sport,Technik,Natur,Panorama,Über uns,Einstellungen,", drawer);

        // The first back leaves the reorder screen and the second leaves settings.
        main.onBackPressed();
        main.onBackPressed();
        idle(500);
        ((ListView) main.findViewById(R.id.drawerListView)).performItemClick(null, 0, 0);
        // Drawer row 0 is All news, which lists articles of active categories only.
        ListView articles = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 0);
        assertEquals(4, articles.getAdapter().getCount()); // the feed's two Lifestyle articles are left out

        // A new process builds the categories again from the saved order and selection.
        App.Instance.prepareDb(context());
        // The drawer built from the saved preferences must equal the one captured before the
        // restart.
        assertEquals(drawer, drawerTexts(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void withEveryCategorySwitchedOffTheNextStartShowsAnEmptyAllNewsAndASwitchedOnCategoryComesBack() throws Exception {
        DragSortListView list = openReorder(startToMain("de"));
        // Five taps on rows 0 to 4 switch every category off, leaving the active list empty.
        for (int i = 0; i < 5; i++)
            toggle(list, i);
        assertEquals("", prefs().getString("tictac.active_category", null));

        App.Instance.prepareDb(context());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the three fixed rows remain.
        assertEquals("Alle News,Über uns,Einstellungen,", drawerTexts(next));
        ((ListView) next.findViewById(R.id.drawerListView)).performItemClick(null, 0, 0);
        ListView articles = (ListView) next.findViewById(R.id.listView);
        waitFor(() -> articles.getAdapter() != null);
        // With no active category, All news has no articles.
        assertEquals(0, articles.getAdapter().getCount());

        // In the default order, row 1 is Sport, id 2, the only category switched back on.
        toggle(openReorder(next), 1);
        App.Instance.prepareDb(context());
        assertEquals("Alle News,Sport,Über uns,Einstellungen,", drawerTexts(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
