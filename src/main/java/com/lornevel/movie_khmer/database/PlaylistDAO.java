package com.lornevel.movie_khmer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornevel.movie_khmer.database.utils.DatabaseParams;
import com.lornevel.movie_khmer.database.utils.DatabaseUtils;
import com.lornevel.movie_khmer.model.PlayList;

import java.util.ArrayList;

/**
 * Reads and writes the rows of PlayList.TABLE_NAME.
 */
public class PlaylistDAO {

	/**
	 * The playlists of countryId whose name contains search (empty: all of them), in ordering
	 * order.
	 */
	public ArrayList<PlayList> getPlaylistByCountry(SQLiteDatabase db, int countryId, String search) {
		DatabaseParams.Select select = new DatabaseParams.Select();
		select.table = PlayList.TABLE_NAME;
		select.selection = PlayList.COLUMN_COUNTRY_ID + " = ? AND " + PlayList.COLUMN_NAME + " LIKE ?";
		// The search text is passed as an argument, wrapped in % so that LIKE matches it anywhere
		// in the name. SQLite's LIKE ignores ASCII case, and % or _ typed by the user still act as
		// wildcards.
		select.selectionArgs = new String[] { String.valueOf(countryId), "%" + search + "%" };
		select.orderBy = PlayList.COLUMN_ORDERING;
		ArrayList<PlayList> playLists = new ArrayList<PlayList>();
		Cursor cursor = DatabaseUtils.select(db, select);
		try {
			while (cursor.moveToNext()) {
				playLists.add(new PlayList(cursor));
			}
		} finally {
			// Closing in finally frees the cursor even when a row fails to convert.
			cursor.close();
		}
		return playLists;
	}

	/**
	 * Inserts the playlist, or replaces the row that has its id.
	 */
	public long replace(SQLiteDatabase db, PlayList playList) {
		// REPLACE deletes the clashing row and inserts a new one, so any column missing from the
		// values gets its default. Returns the row id, or -1 on error.
		return db.replace(PlayList.TABLE_NAME, null, playList.getContentValues(playList));
	}
}
