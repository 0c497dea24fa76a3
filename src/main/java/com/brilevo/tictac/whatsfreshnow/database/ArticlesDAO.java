/*
 * Reads and writes rows of the articles table through a writable SQLite handle from DBHelper. open
 * must run before any query or write, since mDb is set only there, and close releases the helper
 * afterwards. Writes map Article fields to columns by name, while reads go back through
 * cursorToArticle using DBHelper's fixed column positions. Lists come back newest first by
 * pubDate, and getCheckedArticles turns a comma-separated category string into an OR filter
 * through createCategoryQuery.
 */
package com.brilevo.tictac.whatsfreshnow.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brilevo.tictac.whatsfreshnow.database.models.Article;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArticlesDAO {

    private final Context context;
    private DBHelper mDbHelper;
    private SQLiteDatabase mDb;

    public ArticlesDAO(Context ctx) {
        this.context = ctx;
        mDbHelper = new DBHelper(context);
    }

    /**
     * Returns this so a caller can construct and open in one expression, as DBManager does.
     */
    public ArticlesDAO open() throws SQLException {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * The publish date is stored as epoch milliseconds and the engagement rate always starts at 0.
     * The result is the new row id from insert, or -1 when the insert fails.
     */
    public long createArticle(String title, String description, String text, String link, String guid,
                              Date pubDate, Long category, String imageMain, String imageFull, String video, String sequel) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DBHelper.COL_ARTICLE_TITLE, title);
        initialValues.put(DBHelper.COL_ARTICLE_DESCRIPTION, description);
        initialValues.put(DBHelper.COL_ARTICLE_TEXT, text);
        initialValues.put(DBHelper.COL_ARTICLE_LINK, link);
        initialValues.put(DBHelper.COL_ARTICLE_GUID, guid);
        initialValues.put(DBHelper.COL_ARTICLE_PUBDATE, pubDate.getTime());
        initialValues.put(DBHelper.COL_ARTICLE_CATEGORY, category);
        initialValues.put(DBHelper.COL_ARTICLE_IMAGEMAIN, imageMain);
        initialValues.put(DBHelper.COL_ARTICLE_IMAGEFULL, imageFull);
        initialValues.put(DBHelper.COL_ARTICLE_ENGAGEMENT_RATE, 0);
        initialValues.put(DBHelper.COL_ARTICLE_VIDEO, video);
        initialValues.put(DBHelper.COL_ARTICLE_SEQUEL, sequel);

        return mDb.insert(DBHelper.DATABASE_TABLE_ARTICLES, null, initialValues);
    }

    public boolean deleteArticle(long rowId) {
        return mDb.delete(DBHelper.DATABASE_TABLE_ARTICLES, DBHelper.ROW_ID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllArticles() {
        // Passing "1" instead of null as the where clause makes delete report how many rows it
        // removed, so the result is true only when the table held at least one row.
        return mDb.delete(DBHelper.DATABASE_TABLE_ARTICLES, "1", null) > 0;
    }

    /**
     * The cutoff is the current time minus 1209600000 ms (14 × 86400000). The comparison is
     * strict, so a row exactly at the cutoff stays. The return value is the number of rows
     * removed.
     */
    public int deleteOldArticles() {
        Calendar cal = Calendar.getInstance();
        // removes articles older than 14 days
        return mDb.delete(DBHelper.DATABASE_TABLE_ARTICLES, DBHelper.COL_ARTICLE_PUBDATE + " < " +
                (cal.getTimeInMillis() - 1209600000L), null);
    }

    /**
     * The guid is passed as a bound argument and only the first returned row is converted, so the
     * result is null when no row has that guid.
     */
    public Article getArticle(String guid) throws SQLException {
        Cursor mCursor = mDb.query(true, DBHelper.DATABASE_TABLE_ARTICLES, null,
                DBHelper.COL_ARTICLE_GUID + "=?",
                new String[]{guid}, null, null, null, null);
        Article article = null;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                article = cursorToArticle(mCursor);
            }
            mCursor.close();
        }

        return article;
    }

    /**
     * Every row as an Article, newest pubDate first. An empty table gives an empty list rather
     * than null.
     */
    public List<Article> getAllArticles() throws SQLException {
        Cursor mCursor = mDb.query(true, DBHelper.DATABASE_TABLE_ARTICLES, null, null,
                null, null, null, DBHelper.COL_ARTICLE_PUBDATE + " DESC", null);

        List<Article> articleList = new ArrayList<Article>();
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Article article = cursorToArticle(mCursor);
                    articleList.add(article);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return articleList;
    }

    /**
     * count(*) yields exactly one row, so reading column 0 of the first row gives the row count,
     * which is 0 for an empty table.
     */
    public int getAllArticlesCount() {
        Cursor cursor = mDb.rawQuery("select count(*) from articles", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Same cursor walk as getAllArticles, limited to rows whose category equals the given id.
     */
    public List<Article> getArticles(long category) throws SQLException {
        Cursor mCursor = mDb.query(true, DBHelper.DATABASE_TABLE_ARTICLES, null,
                DBHelper.COL_ARTICLE_CATEGORY + "=" + category,
                null, null, null, DBHelper.COL_ARTICLE_PUBDATE + " DESC", null);

        List<Article> articleList = new ArrayList<Article>();
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Article article = cursorToArticle(mCursor);
                    articleList.add(article);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return articleList;
    }

    /**
     * The string is a comma-separated list of category ids such as "2,5", and rows matching any of
     * them are returned newest first.
     */
    public List<Article> getCheckedArticles(String category) throws SQLException {
        String[] items = category.split(",");
        String result = createCategoryQuery(items);

        Cursor mCursor = mDb.query(true, DBHelper.DATABASE_TABLE_ARTICLES, null,
                result, null, null, null, DBHelper.COL_ARTICLE_PUBDATE + " DESC", null);

        List<Article> articleList = new ArrayList<Article>();
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Article article = cursorToArticle(mCursor);
                    articleList.add(article);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return articleList;
    }

    /**
     * After the loop, i equals list.length - 1, so the last id is appended without a trailing OR.
     * For example, {"1","3","4"} gives "category=1 OR category=3 OR category=4", and a single
     * entry {"2"} gives "category=2". Entries are inserted as written, so they are expected to be
     * numeric ids.
     */
    public String createCategoryQuery(String[] list) {
        StringBuilder query = new StringBuilder();
        int i;
        if (list.length > 1) {
            for (i = 0; i < list.length - 1; i++) {
                query.append(DBHelper.COL_ARTICLE_CATEGORY);
                query.append("=");
                query.append(list[i]);
                query.append(" OR ");
            }
            query.append(DBHelper.COL_ARTICLE_CATEGORY);
            query.append("=");
            query.append(list[i]);
        } else {
            query.append(DBHelper.COL_ARTICLE_CATEGORY);
            query.append("=");
            query.append(list[0]);
        }
        return query.toString();
    }

    /**
     * Overwrites every content column of the row with this guid and resets the engagement rate to
     * 0. The result is the number of rows updated, which is 0 for an unknown guid.
     */
    public long updateArticle(String guid, String title, String description, String text, String link,
                                 Date pubDate, Long category, String imageMain, String imageFull, String video,
                                 String sequel) {
        ContentValues args = new ContentValues();
        args.put(DBHelper.COL_ARTICLE_TITLE, title);
        args.put(DBHelper.COL_ARTICLE_DESCRIPTION, description);
        args.put(DBHelper.COL_ARTICLE_TEXT, text);
        args.put(DBHelper.COL_ARTICLE_LINK, link);
        args.put(DBHelper.COL_ARTICLE_PUBDATE, pubDate.getTime());
        args.put(DBHelper.COL_ARTICLE_CATEGORY, category);
        args.put(DBHelper.COL_ARTICLE_IMAGEMAIN, imageMain);
        args.put(DBHelper.COL_ARTICLE_IMAGEFULL, imageFull);
        args.put(DBHelper.COL_ARTICLE_ENGAGEMENT_RATE, 0);
        args.put(DBHelper.COL_ARTICLE_VIDEO, video);
        args.put(DBHelper.COL_ARTICLE_SEQUEL, sequel);
        return mDb.update(DBHelper.DATABASE_TABLE_ARTICLES, args, DBHelper.COL_ARTICLE_GUID + "=?", new String[]{guid});
    }

    /**
     * Changes only the link column. The result is true when at least one row with this guid was
     * updated.
     */
    public boolean updateArticle(String guid, String link) {
        ContentValues args = new ContentValues();
        args.put(DBHelper.COL_ARTICLE_LINK, link);
        return mDb.update(DBHelper.DATABASE_TABLE_ARTICLES, args, DBHelper.COL_ARTICLE_GUID + "=?", new String[]{guid}) > 0;
    }

    /**
     * Reading by position works only because the queries request all columns (null projection) and
     * the table's column order matches the NUM_COL constants. The row id at position 0 is not
     * copied into the Article.
     */
    private Article cursorToArticle(Cursor cursor) {
        Article article = new Article();
        article.setTitle(cursor.getString(DBHelper.NUM_COL_ARTICLE_TITLE));
        article.setDescription(cursor.getString(DBHelper.NUM_COL_ARTICLE_DESCRIPTION));
        article.setText(cursor.getString(DBHelper.NUM_COL_ARTICLE_TEXT));
        article.setLink(cursor.getString(DBHelper.NUM_COL_ARTICLE_LINK));
        article.setGuid(cursor.getString(DBHelper.NUM_COL_ARTICLE_GUID));
        article.setPubDate(new Date(cursor.getLong(DBHelper.NUM_COL_ARTICLE_PUBDATE)));
        article.setCategory(cursor.getLong(DBHelper.NUM_COL_ARTICLE_CATEGORY));
        article.setImageMain(cursor.getString(DBHelper.NUM_COL_ARTICLE_IMAGEMAIN));
        article.setImageFull(cursor.getString(DBHelper.NUM_COL_ARTICLE_IMAGEFULL));
        article.setEngagementRate(cursor.getLong(DBHelper.NUM_COL_ARTICLE_ENGAGEMENT_RATE));
        article.setVideo(cursor.getString(DBHelper.NUM_COL_ARTICLE_VIDEO));
        article.setSequel(cursor.getString(DBHelper.NUM_COL_ARTICLE_SEQUEL));
        return article;
    }
}
