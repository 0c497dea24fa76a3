/*
 * Routes an article's share menu action to Facebook, Twitter or WhatsApp, and reports each handled
 * share through App.Instance.reportShare with the article link. Each share method builds a
 * plain-text intent that carries the link and targets that service's app. If launching fails,
 * Facebook falls back to a web sharer page and Twitter to a web tweet page or an explicit app
 * screen, while WhatsApp only logs the failure.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;

public class ShareHelper {

    /**
     * Returns false for any id other than the three share items, so the caller can handle it
     * elsewhere. The report runs after the share method returns, whether or not a share screen
     * opened, because those methods catch their own launch errors.
     */
    public static boolean onOptionsItemSelected(int id, Activity activity, Article currentArticle)
    {
        switch (id)
        {
            case R.id.action_share_facebook:
                shareFacebook(activity, currentArticle);
                App.Instance.reportShare(activity, "Facebook", "Share", currentArticle.getLink());
                break;
            case R.id.action_share_twitter:
                shareTwitter(activity, currentArticle);
                App.Instance.reportShare(activity, "Twitter", "Tweet", currentArticle.getLink());
                break;
            case R.id.action_share_whatsapp:
                shareWhatsApp(activity, currentArticle);
                App.Instance.reportShare(activity, "WhatsApp", "Share", currentArticle.getLink());
                break;
            default:
                return false;
        }

        return true;
    }


    private static void shareFacebook(Activity activity, Article article)
    {
        try {
            // Pinning the intent to the Facebook app's package makes startActivity throw when that
            // app cannot take it, and control then goes to the web sharer below.
            Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                    .setText(article.getLink())
                    .setType("text/plain")
                    .getIntent()
                    .setPackage("com.facebook.katana");
            activity.startActivity(shareIntent);
        } catch (Exception ex) {
            String shareUrl = "https://www.facebook.com/sharer/sharer.php?u=" + article.getLink();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            activity.startActivity(intent);
        }
    }

    private static void shareTwitter(Activity activity, Article article)
    {
        final Intent intent = getTwitterIntent(activity, article.getLink());
        try {
            activity.startActivityForResult(intent, 200);
        } catch (final Throwable e) {
            e.printStackTrace();

            // The failed intent is retried against an explicit Twitter activity; if that also
            // fails, the error is dropped and nothing opens.
            intent.setClassName("com.twitter.android", "com.twitter.applib.PostActivity");
            try {
                activity.startActivityForResult(intent, 200);
            } catch (final Throwable ex) {

            }
        }
    }

    public static boolean isTwitterAvailable(final Context context) {
        return GeneralUtils.doesPackageExist(context, "com.twitter.android");
    }


    private static Intent getTwitterIntent(final Context ctx, String shareText) {
        Intent shareIntent;
        // With the app installed, the text goes out as EXTRA_TEXT of a send intent aimed at that
        // app; otherwise it is appended to the web tweet page's text parameter and opened for
        // viewing.
        if (isTwitterAvailable(ctx)) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.twitter.android");
            shareIntent.setType("text/plain");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        } else {
            shareIntent =  new Intent(Intent.ACTION_VIEW,  Uri.parse("https://twitter.com/intent/tweet?text=" + shareText));
        }

        return shareIntent;
    }

    private static void shareWhatsApp(Activity activity, Article article)
    {
        try {
            Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                    .setText(article.getLink())
                    .setType("text/plain")
                    .getIntent()
                    .setPackage("com.whatsapp");
            activity.startActivity(shareIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
