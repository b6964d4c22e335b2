/*
 * Maps one row of tb_country_playlists to a serializable object and back. The static block fixes
 * the table and column names, getContentValues turns a playlist into ContentValues for an insert
 * or update, and the Cursor constructor reads the current row. The is_serie flag is stored as an
 * integer 1 or 0.
 */
package com.lornevel.movie_khmer.model;

import android.content.ContentValues;
import android.database.Cursor;

public class PlayList extends AbstractModel {
	private static final long serialVersionUID = 1L;
	/** SQL LITE */
	public static String TABLE_NAME;
	public static String COLUMN_ID;
	public static String COLUMN_COUNTRY_ID;
	public static String COLUMN_NAME;
	public static String COLUMN_KEY_PLAYLIST;
	public static String COLUMN_IS_SERIE;
	public static String COLUMN_THUMBNAIL;
	public static String COLUMN_ORDERING;
	public static String COLUMN_CREATED;
	public static String COLUMN_MODIFIED;
	/** End */

	private int id;
	private int country_id;
	private String name = "";
	private String key_playlist = "";
	private String thumbnail = "";
	private int ordering;
	private String created;
	private String modified;

	private boolean is_serie;

	/**
	 * Reads every value from the playlist argument, not from this object, so p.getContentValues(q)
	 * describes q.
	 */
	public ContentValues getContentValues(PlayList playlist) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, playlist.getId());
		values.put(COLUMN_NAME, playlist.getName());
		values.put(COLUMN_KEY_PLAYLIST, playlist.getKey_playlist());
		values.put(COLUMN_COUNTRY_ID, playlist.getCountry_id());
		// Writes 1 for true and 0 for false; the Cursor constructor reads any non-zero value, such
		// as 2, back as true.
		values.put(COLUMN_IS_SERIE, playlist.is_serie() ? 1 : 0);
		values.put(COLUMN_THUMBNAIL, playlist.getThumbnail());
		values.put(COLUMN_ORDERING, playlist.getOrdering());
		values.put(COLUMN_CREATED, playlist.getCreated());
		values.put(COLUMN_MODIFIED, playlist.getModified());
		return values;
	}

	public PlayList() {
	}
	
	static{
		// The static block runs before any constructor or getContentValues call, so the column
		// names are set before their first use.
		TABLE_NAME="tb_country_playlists";
		COLUMN_ID="id";
		COLUMN_COUNTRY_ID="country_id";
		COLUMN_NAME="name";
		COLUMN_KEY_PLAYLIST="key_playlist";
		COLUMN_IS_SERIE="is_serie";
		COLUMN_THUMBNAIL="thumbnail";
		COLUMN_ORDERING="ordering";
		COLUMN_CREATED="created";
		COLUMN_MODIFIED="modified";
	}

	/**
	 * Reads the row the cursor already points at, so the caller must position it first. A null
	 * cursor leaves the defaults: empty strings for name, key_playlist and thumbnail, 0 for the
	 * ints, false for is_serie and null for the dates.
	 */
	public PlayList(Cursor cursor) {
		if (cursor != null) {
			// Any exception, such as from a missing column, is swallowed, so fields read before it
			// keep their values and later ones keep their defaults.
			try {
				this.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				this.country_id = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNTRY_ID));
				this.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
				this.key_playlist = cursor.getString(cursor.getColumnIndex(COLUMN_KEY_PLAYLIST));
				this.thumbnail = cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL));
				this.ordering = cursor.getInt(cursor.getColumnIndex(COLUMN_ORDERING));
				this.is_serie = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SERIE)) != 0;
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

	public int getCountry_id() {
		return country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey_playlist() {
		return key_playlist;
	}

	public void setKey_playlist(String key_playlist) {
		this.key_playlist = key_playlist;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getOrdering() {
		return ordering;
	}

	public void setOrdering(int ordering) {
		this.ordering = ordering;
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

	public boolean is_serie() {
		return is_serie;
	}

	public void setIs_serie(boolean is_serie) {
		this.is_serie = is_serie;
	}
}
