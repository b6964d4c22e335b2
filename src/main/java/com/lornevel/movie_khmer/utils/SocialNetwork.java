/*
 * Shares a link as plain text through the system chooser.
 */
package com.lornevel.movie_khmer.utils;

import android.app.Activity;
import android.content.Intent;

import com.lornevel.movie_khmer.R;

public class SocialNetwork {

	/** Offers url through the system's share chooser. */
	public static void share_app(String url, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		// The chooser, titled with the share string, shows even when a default sharing app is set.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
