package com.lornevel.movie_khmer.database.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

/**
 * Small util class to make SqLite more acceptable
 * 
 */
public final class DatabaseUtils {

	private DatabaseUtils() {

	}

	/**
	 * Returns the number of rows the database reports as deleted.
	 */
	public static int delete(SQLiteDatabase db, DatabaseParams.Delete deleteParam) {
		return db.delete(deleteParam.table, deleteParam.whereClause, deleteParam.whereArgs);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public static long insert(SQLiteDatabase db, DatabaseParams.Insert insertParam) {
		return db.insert(insertParam.table, insertParam.nullColumnHack, insertParam.values);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor select(SQLiteDatabase db, DatabaseParams.Select selectParam) {
		return db.query(selectParam.distinct, selectParam.table, selectParam.columns, selectParam.selection,
				selectParam.selectionArgs, selectParam.groupBy, selectParam.having, selectParam.orderBy,
				selectParam.limit);
	}

	public static int update(SQLiteDatabase db, DatabaseParams.Update updateParam) {
		return db.update(updateParam.table, updateParam.values, updateParam.whereClause, updateParam.whereArgs);
	}
	/**
	 * Concatenate a number of question marks separated by comma. The question
	 * marks are used as placeholders for prepared SQLite statements.
	 * 
	 * @param len
	 *            The number of placeholders to create.
	 * @return A string of the form "?,?,...,?" with {@code len} question marks.
	 * @throws RuntimeException
	 *             if {@code len < 1}
	 */
	public static String makePlaceholders(int len) {
		// Rejects zero or negative len, because an empty list such as "IN ()" is not valid SQL.
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			// Capacity is exact: len marks plus len-1 commas, so len 3 gives "?,?,?" at 5 chars.
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * Runs each SQL string passed to execute() on a background thread inside one DatabaseManager
	 * executeQuery call.
	 */
	public static class ExecQueriesTask extends AsyncTask<String, Integer, Boolean> {
		

		@Override
		protected Boolean doInBackground(final String... params) {
			
			DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

				@Override
				public void run(SQLiteDatabase db) {
					for (String script : params) {
						// Each script is tried alone, so one failing statement is logged and the
						// rest still run.
						try {
							db.execSQL(script);
						} catch (SQLiteException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Always true, even if every statement failed, so the result gives no success signal.
			return true;
		}
	}
}
