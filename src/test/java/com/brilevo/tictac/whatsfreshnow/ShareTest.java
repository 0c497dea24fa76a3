/*
 * Checks the share items in the options menu of an opened article. Which items are shown depends
 * on the packages installed on the Robolectric device. Each click must start an intent carrying
 * the article's link, and each share must leave a social hit in the list EasyTracker keeps.
 * TestApp does the start, the article opening and the looper idling.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareMenuStartsTheIntentsAndReportsTheShare() throws Exception {
        // link is the text every share must carry and the target of every social hit counted
        // below.
        MainActivity main = startToMain("de");
        openArticle(main, 0);
        ShadowActivity shadow = shadowOf(main);
        String link = "http://news.example/de/1?shared=1";
        // With no extra packages installed, the facebook item is already visible but the whatsapp
        // item is not; the latter appears only after com.whatsapp is installed below.
        assertTrue(shadow.getOptionsMenu().findItem(R.id.action_share_facebook).isVisible());
        assertFalse(shadow.getOptionsMenu().findItem(R.id.action_share_whatsapp).isVisible());

        assertTrue(shadow.clickMenuItem(R.id.action_share_facebook));
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each click's
        // intent is read right after that click.
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadow.clickMenuItem(R.id.action_share_twitter));
        // For the twitter item only the intent's data is checked: the tweet address followed by
        // the raw, unencoded link.
        assertEquals("https://twitter.com/intent/tweet?text=" + link, shadow.getNextStartedActivity().getDataString());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(whatsApp);
        // The menu is rebuilt through the looper, so idle(100) runs that work before the item's
        // visibility is read.
        main.supportInvalidateOptionsMenu();
        idle(100);
        assertTrue(shadow.getOptionsMenu().findItem(R.id.action_share_whatsapp).isVisible());
        assertTrue(shadow.clickMenuItem(R.id.action_share_whatsapp));
        Intent whatsAppShare = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp", whatsAppShare.getPackage());
        assertEquals(link, whatsAppShare.getStringExtra(Intent.EXTRA_TEXT));

        List<String> shares = new ArrayList<String>();
        // Filtering on hit type and on this link keeps other hits out, so the list can be compared
        // exactly: one entry per click, in click order.
        for (Map<String, String> hit : EasyTracker.getInstance(main).getHits())
            if ("social".equals(hit.get("hitType")) && link.equals(hit.get("target")))
                shares.add(hit.get("network") + "/" + hit.get("action"));
        assertEquals(Arrays.asList("Facebook/Share", "Twitter/Tweet", "WhatsApp/Share"), shares);

        // de-2 has no link: no share menu
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // A size of 0 means the menu has no items at all, not just hidden ones.
        idle(100);
        assertEquals(0, shadow.getOptionsMenu().size());
    }
}
