package com.lornevel.movie_khmer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings.
 */
public class SharedPrefUtils {

	private static final String PREFS_NAME = "movie_khmer";
	/** What getInt gives for a missing key; no database version is negative. */
	private static final int NO_INT = -1;

	private static SharedPreferences getPrefs(Context context) {
		// MODE_PRIVATE: only this app can read the file.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		return getPrefs(context).getInt(key, NO_INT);
	}

	public static void setInt(Context context, String key, int value) {
		// commit writes synchronously, so the value is on disk when this returns, and the calling
		// thread waits for it.
		getPrefs(context).edit().putInt(key, value).commit();
	}

	/** A missing key reads as empty. */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}
}
