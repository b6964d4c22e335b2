/*
 * Callback given an SQLiteDatabase; DatabaseUtils hands one to DatabaseManager.executeQuery.
 */
package com.lornevel.movie_khmer.database.utils;

import android.database.sqlite.SQLiteDatabase;

public interface QueryExecutor {
	void run(SQLiteDatabase db);
}
