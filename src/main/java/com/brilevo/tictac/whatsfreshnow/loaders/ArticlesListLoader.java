package com.brilevo.tictac.whatsfreshnow.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.AsyncTaskLoader;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.database.GalleryDAO;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the articles for one category, with their galleries, and keeps the last result to
 * redeliver on restart.
 */
public class ArticlesListLoader extends AsyncTaskLoader<List<Article>> {

    private List<Article> currentArticleList;
    private Category selectedCategory;

    public ArticlesListLoader(Context context, Category selectedCategory) {
        super(context);
        this.selectedCategory = selectedCategory;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override public List<Article> loadInBackground() {

        List<Article> articleList = null;
        ArticlesDAO articlesDAO = App.Instance.getDbManager().getArticlesDB(getContext());
        GalleryDAO galleryDAO = App.Instance.getDbManager().getGalleryDB(getContext());

        try {
            // A positive id selects that category. Any other id means all categories, filtered by
            // the stored selection.
            if(selectedCategory.getId() > 0) {
                articleList = articlesDAO.getArticles(selectedCategory.getId());
            }
            else {

                SharedPreferences prefs = this.getContext().getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
                // The stored string is passed as-is to the DAO. Without it, every article is
                // returned.
                String activeCategories = prefs.getString("tictac.active_category", null);
                if(activeCategories != null) {
                    articleList = articlesDAO.getCheckedArticles(activeCategories);
                }
                else {
                    articleList = articlesDAO.getAllArticles();
                }
            }

            // Galleries are attached here, one query per article, so the list can check each
            // article's gallery count.
            for(Article article : articleList) {

                article.setGalleries((ArrayList)galleryDAO.getGallery(article.getGuid()));
            }
        }
        catch (Exception e) {

            e.printStackTrace();

            // Any failure delivers an empty list rather than null, so callers can always iterate
            // the result.
            articleList = new ArrayList<>();
        }

        articlesDAO.close();

        return articleList;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override public void deliverResult(List<Article> articleList) {

        if (isReset()) {

            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (articleList != null) {
                releaseResources(articleList);
            }
            return;
        }

        List<Article> oldArticleList = currentArticleList;
        currentArticleList = articleList;

        if (isStarted()) {

            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(articleList);
        }

        // At this point we can release the resources associated with
        // 'oldArticleList' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldArticleList != null && oldArticleList != articleList) {
            releaseResources(oldArticleList);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {

        // A cached result is redelivered as is. A new load starts only when nothing is cached.
        if (currentArticleList != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(currentArticleList);
        }

        if (currentArticleList == null) {
            // No result yet, so start loading one.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(List<Article> articleList) {
        super.onCanceled(articleList);

        // At this point we can release the resources associated with
        // 'articleList' if needed.
        releaseResources(articleList);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        if (currentArticleList != null) {
            releaseResources(currentArticleList);
            currentArticleList = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<Article> articleList) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

}
