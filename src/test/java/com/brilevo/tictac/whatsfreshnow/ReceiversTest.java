/*
 * Sends the broadcasts the manifest's receivers listen for and checks what they start. The alarm
 * starts the wakeful update service only when the last article update is old enough, and the
 * update stores the feed with engagement links and notifies of new articles. Boot starts the alarm
 * service only with notifications on, and the install referrer reaches both referrer receivers.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.adjust.sdk.ReferrerReceiver;
import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.receivers.AlarmWakefulReceiver;
import com.brilevo.tictac.whatsfreshnow.services.AlarmService;
import com.brilevo.tictac.whatsfreshnow.services.GetRSSWakefulService;
import com.track.conversion.TrackingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers and the update service they start. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Sends a broadcast and returns the service it started, or null. */
    private Intent broadcast(Intent intent) throws Exception {
        // Cleared first so the returned service is one this broadcast started, not an earlier one.
        app.clearStartedServices();
        context().sendBroadcast(intent);
        idle(100);
        return app.getNextStartedService();
    }

    /** Runs the started update service until it releases the receiver's wake lock. */
    private void runUpdate(Intent started) throws Exception {
        assertEquals(GetRSSWakefulService.class.getName(), started.getComponent().getClassName());
        // The latest wake lock is the one the receiver took before starting the service; releasing
        // it is taken as the sign the update finished.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // The service is created and started by hand, since the recorded intent only names it.
        Robolectric.buildService(GetRSSWakefulService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000; // real time: the lock's own timeout must not end it
        while (wakeLock.isHeld()) {
            assertTrue("wake lock still held", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void alarmStartsTheUpdateOnlyWhenDueWhichStoresTheFeedWithEngagementLinksAndNotifiesOnceOfNewArticles() throws Exception {
        startServer();
        prefs().edit().putString("tictac.language", "de").commit();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

        runUpdate(broadcast(new Intent(AlarmWakefulReceiver.ACTION_START_ALARM)));
        ArticlesDAO articles = App.Instance.getDbManager().getArticlesDB(context());
        assertEquals(6, articles.getAllArticlesCount());
        assertEquals("http://news.example/de/1?shared=1", articles.getArticle("de-1").getLink());
        // Replacing the link lets the next update show its engagement step, which must set the
        // shared link again.
        articles.updateArticle("de-1", "http://news.example/de/1?old");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The text counts the six new articles, and a tap on the notification opens the splash.
        assertEquals(context().getString(R.string.new_articles_text, 6), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        assertNull(broadcast(new Intent(AlarmWakefulReceiver.ACTION_START_ALARM))); // just updated

        notifications.cancelAll();
        // Backdating the last update by 31 minutes is enough for the alarm to start the update
        // again.
        prefs().edit().putLong("tictac.last_update_articles", System.currentTimeMillis() - 31 * 60 * 1000).commit();
        runUpdate(broadcast(new Intent(AlarmWakefulReceiver.ACTION_START_ALARM)));
        // The same six articles are not new, so this update posts no notification, yet the
        // engagement link comes back.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("http://news.example/de/1?shared=1", articles.getArticle("de-1").getLink());
        articles.close();
    }

    @Test
    public void bootStartsTheAlarmServiceOnlyWithNotificationsOn() throws Exception {
        // With the flag false the boot broadcast starts nothing; once it is true, boot starts
        // AlarmService.
        prefs().edit().putBoolean("tictac.notifications_enabled", false).commit();
        assertNull(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        prefs().edit().putBoolean("tictac.notifications_enabled", true).commit();
        assertEquals(AlarmService.class.getName(), broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)).getComponent().getClassName());
    }

    @Test
    public void installReferrerReachesBothReferrerReceivers() throws Exception {
        context().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
        idle(100);
        // A single broadcast gives both receivers the same referrer extra.
        assertEquals("utm_source=shop", ReferrerReceiver.getLastReferrer());
        assertEquals("utm_source=shop", TrackingReceiver.getLastReferrer());
    }
}
