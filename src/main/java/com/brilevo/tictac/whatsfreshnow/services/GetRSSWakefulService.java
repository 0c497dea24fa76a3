/*
 * Runs on IntentService's worker thread, one intent at a time. It prepares App and downloads the
 * feed in the stored language. Only after a successful download does it fetch the engagement links
 * and compare the stored article count with the count taken before the download. A positive
 * difference posts one notification that opens SplashActivity. The try/finally pairs every start
 * by the receiver with completeWakefulIntent.
 */
package com.brilevo.tictac.whatsfreshnow.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.SplashActivity;
import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.receivers.AlarmWakefulReceiver;
import com.brilevo.tictac.whatsfreshnow.tasks.GetRssDataAsyncTask;
import com.brilevo.tictac.whatsfreshnow.tasks.GetWebserviceDataAsyncTask;

/**
 * Started by AlarmWakefulReceiver: downloads the feed and the engagement links and tells of new
 * articles in a notification. Always releases the receiver's wake lock.
 */
public class GetRSSWakefulService extends IntentService {

    /**
     * One fixed id, so a later update replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    public GetRSSWakefulService() {
        super("GetRSSWakefulService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The process may be fresh: the stored language is applied before prepare names the
            // categories.
            Context context = getApplicationContext();
            App.Instance.setCorrectLanguage(context);
            App.Instance.prepare(context);

            // Called directly rather than as a task, since this method already runs off the UI
            // thread.
            GetRssDataAsyncTask.Result result = GetRssDataAsyncTask.downloadArticles(context, App.Instance.getCurrentLang(context));

            if (result.success) {
                // Storing the feed clears the articles' links; the engagement service gives them back.
                GetWebserviceDataAsyncTask.downloadEngagement(context);

                ArticlesDAO articlesDAO = App.Instance.getDbManager().getArticlesDB(context);
                // New articles are the growth of the table: 40 stored before and 45 after gives 5.
                // Old articles deleted during the download shrink the count, so the figure can be
                // zero or negative, and then no notification is shown.
                int newArticlesCount = articlesDAO.getAllArticlesCount() - result.oldArticlesCount;
                articlesDAO.close();

                if (newArticlesCount > 0) {
                    showNotification(newArticlesCount);
                }
            }
        } finally {
            // In finally, so an exception in any step above still ends the wakeful intent.
            AlarmWakefulReceiver.completeWakefulIntent(intent);
        }
    }

    private void showNotification(int newArticlesCount) {
        // Request code 0 and no flags; tapping starts the app through the splash, like a normal
        // launch.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);

        // The count fills the format argument of new_articles_text, and setAutoCancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.new_articles_title))
                .setContentText(getString(R.string.new_articles_text, newArticlesCount))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
