package com.brilevo.tictac.whatsfreshnow.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sql Gallery table queries
 */
public class GalleryDAO {

	private DBHelper mDbHelper;
	private SQLiteDatabase mDb;
	@SuppressWarnings("unused")
	private final Context context;

	/**
	 * The context is kept only by this field; all database access goes through the helper built
	 * from it here.
	 */
	public GalleryDAO(Context context) {
		this.context = context;
		mDbHelper = new DBHelper(context);
	}

	/**
	 * Must be called before any insert, delete, query or update, since mDb stays null until then.
	 * Returns this so it can be chained after the constructor.
	 */
	public GalleryDAO open() throws SQLException {
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes mDb; call open() again before reusing this object.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Insert a new gallery item into the database
	 * 
	 * @param title
	 * @param description
	 * @param url
	 * @param article_id
	 * @return row id 
	 */
	public long createGalleryItem(String title, String description, String url,
			String article_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBHelper.COL_GALLERY_TITLE, title);
		initialValues.put(DBHelper.COL_GALLERY_DESCRIPTION, description);
		initialValues.put(DBHelper.COL_GALLERY_URL, url);
		initialValues.put(DBHelper.COL_GALLERY_ARTICLE_ID, article_id);
		// Returns the new row id, or -1 if the insert fails.
		return mDb.insert(DBHelper.DATABASE_TABLE_GALLERY, null, initialValues);
	}

	/**
	 * Delete gallery item
	 * 
	 * @param rowId
	 *            row id to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteGalleryItem(long rowId) {
		return mDb.delete(DBHelper.DATABASE_TABLE_GALLERY, DBHelper.ROW_ID + "=" + rowId,
				null) > 0;
	}
	
	
	/**
	 * Delete all gallery items
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteAllGalleryItems() {
		// The where clause "1" matches every row, so the return value reflects whether any rows
		// were actually removed.
		return mDb.delete(DBHelper.DATABASE_TABLE_GALLERY, "1", null) > 0;
	}

	/**
	 * Get items from galleries
	 * 
	 * @param guid
	 * @return List<GalleryItem>
	 * @throws SQLException
	 */
	public List<GalleryItem> getGallery(String guid)
			throws SQLException {

		// The guid is bound as an argument rather than joined into the SQL. A null guid becomes
		// the text "null" through String.valueOf, so it matches no ordinary article id.
		Cursor cursor = mDb.query(true, DBHelper.DATABASE_TABLE_GALLERY, null,
				DBHelper.COL_GALLERY_ARTICLE_ID + "=?", new String[] { String.valueOf(guid) }, null, null,
				null, null);
		List<GalleryItem> gallery = new ArrayList<GalleryItem>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					GalleryItem galleryItem = cursorToGallery(cursor);
					gallery.add(galleryItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return gallery;
	}
	
	public List<GalleryItem> getGallery(int gallery_id)
			throws SQLException {

		Cursor cursor = mDb.query(true, DBHelper.DATABASE_TABLE_GALLERY, null,
				DBHelper.ROW_ID + "='" + gallery_id + "'", null, null, null,
				null, null);
		List<GalleryItem> gallery = new ArrayList<GalleryItem>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					GalleryItem galleryItem = cursorToGallery(cursor);
					gallery.add(galleryItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return gallery;
	}
	
	/**
	 * Fetch all gallery items
	 * 
	 * @return list of gallery items
	 * @throws SQLException
	 */
	public ArrayList<GalleryItem> getAllGalleryItems() throws SQLException {

		Cursor cursor = mDb.query(true, DBHelper.DATABASE_TABLE_GALLERY, null, null, null,
				null, null, null, null);
		ArrayList<GalleryItem> gallery = new ArrayList<GalleryItem>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					GalleryItem galleryItem = cursorToGallery(cursor);
					gallery.add(galleryItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return gallery;
	}
	
	/**
	 * Get all gallery items count
	 * 
	 * @return gallery items count
	 */
	public int getAllGalleryCount() {
		Cursor cursor = mDb.rawQuery(
				"select count(*) from gallery", null);
		// count(*) always yields exactly one row, so moveToFirst needs no check here, even on an
		// empty table.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Update gallery
	 * 
	 * @param rowId
	 *            row id to update
	 * @param title
	 * @param description
	 * @param url
	 * @param article_id
	 * @return number of rows affected
	 */
	public long updateGalleryItem(int rowId, String title, String description,
			String url, String article_id) {
		ContentValues args = new ContentValues();
		args.put(DBHelper.COL_GALLERY_TITLE, title);
		args.put(DBHelper.COL_GALLERY_DESCRIPTION, description);
		args.put(DBHelper.COL_GALLERY_URL, url);
		args.put(DBHelper.COL_GALLERY_ARTICLE_ID, article_id);
		// Returns the number of rows changed: 0 if no row has this id.
		return mDb.update(DBHelper.DATABASE_TABLE_GALLERY, args, DBHelper.ROW_ID + "='"
				+ String.valueOf(rowId) + "'", null);
	}

	/**
	 * Convert cursor to gallery item
	 * 
	 * @param cursor to convert
	 * @return gallery item
	 */
	private GalleryItem cursorToGallery(Cursor cursor) {
		// The column indexes assume the table's column order (_id, title, description, url),
		// because every query above passes null to select all columns. article_id is not read
		// back.
		GalleryItem galleryItem = new GalleryItem();
		galleryItem.setId(cursor.getInt(DBHelper.NUM_ROW_ID));
		galleryItem.setTitle(cursor.getString(DBHelper.NUM_COL_GALLERY_TITLE));
		galleryItem.setDescription(cursor.getString(DBHelper.NUM_COL_GALLERY_DESCRIPTION));
		galleryItem.setImage(cursor.getString(DBHelper.NUM_COL_GALLERY_URL));
		return galleryItem;
	}
}
