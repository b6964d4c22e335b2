/*
 * Plain holders for the arguments of SQLiteDatabase insert, delete, update and query calls;
 * DatabaseUtils unpacks each holder into the matching call. Fields left unset stay null, or false
 * for distinct.
 */
package com.lornevel.movie_khmer.database.utils;

import android.content.ContentValues;

public class DatabaseParams {
	public static class Insert {
		public String table;
		public String nullColumnHack;
		public ContentValues values;
	}

	public static class Delete {
		public String table;
		public String whereClause;
		public String[] whereArgs;
	}

	public static class Update {
		public String table;
		public ContentValues values;
		public String whereClause;
		public String[] whereArgs;
	}

	public static class Select {
		public String table;
		public String[] columns;
		public String selection;
		public String[] selectionArgs;
		public String groupBy;
		public String having;
		public String orderBy;
		public String limit;
		public boolean distinct;
	}
}
