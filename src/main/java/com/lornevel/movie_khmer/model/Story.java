/*
 * Maps one row of tb_stories to a serializable object and back, as PlayList does. Column names are
 * fixed in the static block, getContentValues builds ContentValues from this object's own fields,
 * and the Cursor constructor reads the current row. The isAds flag lives only in memory.
 */
package com.lornevel.movie_khmer.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Story extends AbstractModel {

	private static final long serialVersionUID = 1L;

	public static String TABLE_NAME;
	public static String COLUMN_ID;
	public static String COLUMN_TITLE;
	public static String COLUMN_IS_FAVORITE;
	public static String COLUMN_IS_READ;
	public static String COLUMN_CONTENT;
	public static String COLUMN_THUMBNAIL;
	public static String COLUMN_CREATED;
	public static String COLUMN_MODIFIED;

	private int id;
	private String title;
	private boolean is_favorite;
	private boolean is_read;
	private String content;
	private String thumbnail;
	private String created;
	private String modified;

	/**
	 * Not written by getContentValues or read from the cursor, so it lasts only on this instance
	 * and in its JSON.
	 */
	private boolean isAds;

	static {
		TABLE_NAME = "tb_stories";
		COLUMN_ID = "id";
		COLUMN_TITLE = "title";
		COLUMN_IS_FAVORITE = "is_favorite";
		COLUMN_IS_READ = "is_read";
		COLUMN_CONTENT = "content";
		COLUMN_THUMBNAIL = "thumbnail";
		COLUMN_CREATED = "created";
		COLUMN_MODIFIED = "modified";
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// The id is included, so an insert supplies the key itself rather than leaving it to
		// SQLite.
		values.put(COLUMN_ID, id);
		values.put(COLUMN_TITLE, title);
		values.put(COLUMN_CONTENT, content);
		// Flags are written as 1 or 0, matching the == 1 test in the Cursor constructor.
		values.put(COLUMN_IS_FAVORITE, is_favorite ? 1 : 0);
		values.put(COLUMN_IS_READ, is_read ? 1 : 0);
		values.put(COLUMN_THUMBNAIL, thumbnail);
		values.put(COLUMN_CREATED, created);
		values.put(COLUMN_MODIFIED, modified);
		return values;
	}

	public Story() {
	}

	/**
	 * The cursor must already sit on a row; a null cursor leaves id 0, both flags false and every
	 * string null, and an exception while reading stops the copy silently with earlier fields
	 * kept.
	 */
	public Story(Cursor cursor) {
		if (cursor != null) {
			try {
				this.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				this.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
				// Only exactly 1 counts as true, so a stored 2 reads back as false for is_favorite
				// and is_read, unlike PlayList's non-zero test.
				this.is_favorite = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FAVORITE)) == 1;
				this.is_read = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ)) == 1;
				this.content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				this.thumbnail = cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL));
				this.created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
				this.modified = cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED));
			} catch (Exception ex) {
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean is_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public boolean is_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public boolean isAds() {
		return isAds;
	}

	public void setIsAds(boolean isAds) {
		this.isAds = isAds;
	}
}
