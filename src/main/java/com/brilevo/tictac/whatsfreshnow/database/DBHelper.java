/*
 * Creates and versions the SQLite file that holds the articles and gallery tables, naming each
 * column both by name and by position. The name constants serve writes and where clauses, while
 * the NUM constants are the cursor indexes read back, so both sets must agree with the column
 * order in each create statement. Android calls onCreate when the file does not yet exist and
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.brilevo.tictac.whatsfreshnow.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "tictac.db";
    /**
     * Raising this value triggers onUpgrade, which drops both tables, so every stored article and
     * gallery row is lost on the next open.
     */
    public static final int DATABASE_VERSION = 5;

    public static final String DATABASE_TABLE_ARTICLES = "articles";

    public static final String ROW_ID = "_id";

    public static final String COL_ARTICLE_TITLE = "title";
    public static final String COL_ARTICLE_DESCRIPTION = "description";
    public static final String COL_ARTICLE_TEXT = "text";
    public static final String COL_ARTICLE_LINK = "link";
    public static final String COL_ARTICLE_GUID = "guid";
    public static final String COL_ARTICLE_PUBDATE = "pubDate";
    public static final String COL_ARTICLE_CATEGORY = "category";
    public static final String COL_ARTICLE_IMAGEMAIN = "imageMain";
    public static final String COL_ARTICLE_IMAGEFULL = "imageFull";
    public static final String COL_ARTICLE_ENGAGEMENT_RATE = "engagement_rate";
    public static final String COL_ARTICLE_VIDEO = "video";
    public static final String COL_ARTICLE_SEQUEL = "sequel";

    /**
     * These positions match the column order in CREATE_TABLE_ARTICLES, starting with _id at 0.
     * Adding or moving a column there means shifting these values too.
     */
    public static final int NUM_ROW_ID = 0;
    public static final int NUM_COL_ARTICLE_TITLE = 1;
    public static final int NUM_COL_ARTICLE_DESCRIPTION = 2;
    public static final int NUM_COL_ARTICLE_TEXT = 3;
    public static final int NUM_COL_ARTICLE_LINK = 4;
    public static final int NUM_COL_ARTICLE_GUID = 5;
    public static final int NUM_COL_ARTICLE_PUBDATE = 6;
    public static final int NUM_COL_ARTICLE_CATEGORY = 7;
    public static final int NUM_COL_ARTICLE_IMAGEMAIN = 8;
    public static final int NUM_COL_ARTICLE_IMAGEFULL = 9;
    public static final int NUM_COL_ARTICLE_ENGAGEMENT_RATE = 10;
    public static final int NUM_COL_ARTICLE_VIDEO = 11;
    public static final int NUM_COL_ARTICLE_SEQUEL = 12;

    public static final String CREATE_TABLE_ARTICLES =
            "create table articles (_id INTEGER PRIMARY KEY, title TEXT,description TEXT,text TEXT,link TEXT,guid TEXT," +
                    "pubDate INTEGER,category INTEGER,imageMain TEXT,imageFull TEXT,engagement_rate INTEGER,video TEXT,sequel TEXT);";

    public static final String DATABASE_TABLE_GALLERY = "gallery";

    public static final String COL_GALLERY_TITLE = "title";
    public static final String COL_GALLERY_DESCRIPTION = "description";
    public static final String COL_GALLERY_URL = "url";
    public static final String COL_GALLERY_ARTICLE_ID = "article_id";

    /**
     * Position 0 of the gallery table is _id, so the named columns start at 1.
     */
    public static final int NUM_COL_GALLERY_TITLE = 1;
    public static final int NUM_COL_GALLERY_DESCRIPTION = 2;
    public static final int NUM_COL_GALLERY_URL = 3;
    public static final int NUM_COL_GALLERY_ARTICLE_ID = 4;

    /**
     * article_id is TEXT because DBManager stores the owning article's guid there, not its numeric
     * row id.
     */
    public static final String CREATE_TABLE_GALLERY =
            "create table gallery (_id INTEGER PRIMARY KEY, title TEXT,description TEXT,url TEXT,article_id TEXT);";

    public DBHelper(Context context) {
        // context, name of database, no cursor factory, version
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ARTICLES);
        db.execSQL(CREATE_TABLE_GALLERY);
    }


    /**
     * Drops and recreates both tables whatever oldVersion and newVersion are, so no data is
     * carried across.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ARTICLES);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GALLERY);
        onCreate(db);
    }
}
