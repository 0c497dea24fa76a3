/*
 * Prefetches article images into ImageLoader's disc cache. A background thread reads every stored
 * article from the database and closes the DAO. It then collects each main and full image URL
 * whose cache file does not exist yet. The list is handed to the UI thread, where loadImage is
 * called once per URL with no listener, so images are fetched without being displayed.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.app.Activity;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the images of stored articles into ImageLoader's disc cache.
 */
public class ImageCacheManager {

    /**
     * Reads the articles on a background thread; ImageLoader is then asked on the UI thread (it
     * needs a Looper there) to load every main and full image not yet on disc.
     */
    public void startCheckingImages(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Database access and the cache file checks stay off the UI thread; the DAO is
                // closed before any cache lookup.
                ArticlesDAO articlesDAO = App.Instance.getDbManager().getArticlesDB(activity);
                List<Article> articleList = articlesDAO.getAllArticles();
                articlesDAO.close();

                DiscCacheAware discCache = ImageLoader.getInstance().getDiscCache();
                // The list is filled only on the worker thread and read only inside the posted
                // Runnable, so no locking is used. It is final so the inner Runnable can capture
                // it.
                final List<String> missingUrls = new ArrayList<String>();
                for (Article article : articleList) {
                    addIfMissing(discCache, article.getImageMain(), missingUrls);
                    addIfMissing(discCache, article.getImageFull(), missingUrls);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String url : missingUrls) {
                            // With a null listener, nothing is notified when each load finishes or
                            // fails.
                            ImageLoader.getInstance().loadImage(url, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void addIfMissing(DiscCacheAware discCache, String url, List<String> missingUrls) {
        // Null URLs are skipped. discCache.get(url) gives the File the cache uses for that url,
        // and only URLs whose file is absent are queued. The same URL appearing in several
        // articles is queued once per appearance.
        if (url != null && !discCache.get(url).exists()) {
            missingUrls.add(url);
        }
    }
}
