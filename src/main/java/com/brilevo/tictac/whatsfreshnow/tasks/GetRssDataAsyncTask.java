/*
 * downloadArticles is a static, blocking method, so both this task's background thread and the
 * wakeful service can call it. A task instance only carries the language and context, and hands
 * the Result to its listener on the UI thread. Result reports success and how many articles were
 * stored before the download, so callers can work out how many were added.
 */
package com.brilevo.tictac.whatsfreshnow.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.database.DBManager;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.utils.HttpUtils;
import com.brilevo.tictac.whatsfreshnow.utils.parsers.RSSParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Downloads and stores the RSS feed of a language.
 */
public class GetRssDataAsyncTask extends AsyncTask<Void, Void, GetRssDataAsyncTask.Result> {

    private String lang;
    private Context context;
    private GetRssDataTaskListener getRssDataTaskListener;

    public GetRssDataAsyncTask(String lang, Context context, GetRssDataTaskListener getRssDataTaskListener) {
        this.lang = lang;
        this.context = context;
        this.getRssDataTaskListener = getRssDataTaskListener;
    }

    @Override
    protected Result doInBackground(Void... params) {
        return downloadArticles(context, lang);
    }

    @Override
    protected void onPostExecute(Result result) {
        getRssDataTaskListener.onDataReceived(result);
    }

    /**
     * Counts the stored articles, then downloads, parses and stores the feed, removes old articles
     * and records the update time. A failed download stores nothing and leaves success false.
     * App must be prepared.
     */
    public static Result downloadArticles(Context context, String lang) {
        Result result = new Result();
        DBManager dbManager = App.Instance.getDbManager();

        ArticlesDAO articlesDAO = dbManager.getArticlesDB(context);
        // Counted before anything changes, so it stays the pre-download figure even when the
        // download fails.
        result.oldArticlesCount = articlesDAO.getAllArticlesCount();
        articlesDAO.close();

        try {
            // rss_url is a format string, and lang fills its placeholder.
            String rss = HttpUtils.makeHttpRequest(String.format(context.getString(R.string.rss_url), lang),
                    HttpUtils.Method.GET, null);
            // The response string is turned back into UTF-8 bytes because the parser reads a
            // stream.
            List<Article> articleList = new RSSParser().parse(context, new ByteArrayInputStream(rss.getBytes("UTF-8")));

            // Order matters: store the feed, then delete old articles, then record the time;
            // success is set only once all three have returned.
            dbManager.synchronizeData(context, articleList);
            dbManager.deleteOldArticles(context);
            App.Instance.setLastUpdateArticles(System.currentTimeMillis(), context);
            result.success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static class Result {
        public boolean success;
        /**
         * Article count before this download, the baseline for counting new ones.
         */
        public int oldArticlesCount;
    }

    public interface GetRssDataTaskListener {
        public void onDataReceived(Result result);
    }
}
