package com.lornevel.movie_khmer.database.utils;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands the app's one database to QueryExecutor callbacks, one at a time, from any thread.
 */
public class DatabaseManager {

	/**
	 * Set once per process by initializeInstance.
	 */
	private static DatabaseManager instance;
	private final SQLiteOpenHelper openHelper;

	private DatabaseManager(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	/**
	 * The first call sets the helper of the database to use from then on; later calls keep it.
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper openHelper) {
		// A helper passed in a later call, even one for another file, is ignored.
		if (instance == null) {
			instance = new DatabaseManager(openHelper);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("DatabaseManager is not initialized, call initializeInstance first");
		}
		return instance;
	}

	/**
	 * Runs the executor with the open database before returning.
	 */
	public synchronized void executeQuery(QueryExecutor executor) {
		// Because this is synchronized, callers on other threads wait, so only one executor uses
		// the database at a time. The database is not closed here.
		executor.run(openHelper.getWritableDatabase());
	}
}
