package com.lornevel.movie_khmer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIUtils {

	/** Hides the soft keyboard from the window that holds view. */
	public static void dismissKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// A view that is not attached to a window has no token, and then nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** True when there is a connected active network. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline. Connected does not prove the
		// internet can be reached.
		return info != null && info.isConnected();
	}
}
