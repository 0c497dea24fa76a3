/*
 * Turns on the holiday flag once the main screen is up, then picks a category in the drawer. That
 * category's slot then shows the holiday screen with the category as title instead of its article
 * list.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.HolidayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

/** Job 18 for a category chosen in the drawer (HolidayTest covers All news at start). */
@RunWith(RobolectricTestRunner.class)
public class HolidayMainTest {

    @Test
    public void holidayScreenReplacesTheChosenCategorysList() throws Exception {
        MainActivity main = startToMain("de");
        App.Instance.setIsHoliday(true);
        ListView drawerList = (ListView) main.findViewById(R.id.drawerListView);
        // Drawer position 2 is Sport, as the title check confirms; the view passed is the list's
        // child at that position.
        drawerList.performItemClick(drawerList.getChildAt(2), 2, 2);
        idle(500);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HolidayFragment);
        assertEquals("Sport", main.getActionBar().getTitle());
        assertEquals(main.getString(R.string.holiday_text) + "\n", texts(shown.getView()));
    }
}
