/*
 * Opens the third article, a gallery, in the article pager and checks that the arrows move the
 * gallery's selection and that tapping the main image opens a full-screen image pager on the
 * selected image. Closing that pager returns to the article pager, and each of these steps sends
 * one analytics hit, in order.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;

import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesPagerFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.FullViewImageFragment;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void arrowsMoveTheMainImageWhichOpensTheFullScreenPager() throws Exception {
        MainActivity main = startToMain("de");
        // Article index 2 is the gallery article, as its Galerie marker confirms.
        openArticle(main, 2);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertTrue(texts(page).contains("Drei Handys im Kurztest\n"));
        assertEquals("Galerie", texts(page.findViewById(R.id.markerView)).trim());
        Gallery gallery = (Gallery) page.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryContainer).getVisibility());
        assertEquals(3, gallery.getAdapter().getCount());

        // Three clicks from position 0 end on 2, the last of three images, so a click at the end
        // does not wrap. It still sends a hit, as the three next_onpage_m entries below show.
        for (int i = 0; i < 3; i++)
            page.findViewById(R.id.arrowRight).performClick();
        assertEquals(2, gallery.getSelectedItemPosition());
        page.findViewById(R.id.arrowLeft).performClick();
        assertEquals(1, gallery.getSelectedItemPosition());

        page.findViewById(R.id.mainImageContainer).performClick();
        idle(500);
        Fragment full = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(full instanceof FullViewImageFragment);
        ViewPager images = (ViewPager) full.getView().findViewById(R.id.imagePager);
        assertEquals(3, images.getAdapter().getCount());
        // The full-screen pager opens on the image the gallery had selected, position 1.
        assertEquals(1, images.getCurrentItem());

        full.getView().findViewById(R.id.closeImage).performClick();
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesPagerFragment);
        // Closing pops the image view, leaving the article pager's open as the one back-stack
        // entry.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        List<String> actions = new ArrayList<String>();
        // Only hits in category gallery_m are kept, in the order getHits returns them.
        for (Map<String, String> hit : EasyTracker.getInstance(main).getHits())
            if ("gallery_m".equals(hit.get("category")))
                actions.add(hit.get("action"));
        assertEquals(Arrays.asList("next_onpage_m", "next_onpage_m", "next_onpage_m", "previous_onpage", "launch_m", "colse_m"), actions);
    }
}
