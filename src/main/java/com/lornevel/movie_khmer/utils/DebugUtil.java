package com.lornevel.movie_khmer.utils;

import android.util.Log;

public class DebugUtil {

	/**
	 * Logs msg tagged with the class, and prefixed with the method and line, where e was made.
	 */
	public static void logInfo(Exception e, String msg) {
		// Frame 0 is where e was made, so callers pass new Exception() to log their own place.
		StackTraceElement where = e.getStackTrace()[0];
		String className = where.getClassName();
		// The tag is the class name without its package.
		Log.i(className.substring(className.lastIndexOf('.') + 1), where.getMethodName() + ":" + where.getLineNumber() + " " + msg);
	}
}
