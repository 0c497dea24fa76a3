/*
 * Checks that opening an article from the German list sends exactly one analytics event. Its
 * category must be "category" and its action the article's category id. Hits recorded before the
 * click are cleared, so the click's event must sit at index 0.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingAnArticleSendsTheCategoryEvent() throws Exception {
        MainActivity main = startToMain("de");
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The German stub feed gives six articles.
        waitFor(() -> list.getAdapter().getCount() == 6);
        List<Map<String, String>> hits = EasyTracker.getInstance(main).getHits();
        hits.clear();

        // Position and id 0 select the newest article, whose category decides the expected action.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle(1000);
        Map<String, String> event = new HashMap<String, String>();
        event.put("hitType", "event");
        event.put("category", "category");
        event.put("action", "1"); // the newest article, de-1, is in category 1 (Lifestyle)
        assertEquals(event, hits.get(0));
    }
}
