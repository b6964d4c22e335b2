package com.lornevel.movie_khmer.widget;

import android.content.Context;
import android.widget.Toast;

public class KitKatToast {

    /** A toast of text, to show. */
    public static Toast makeText(Context context, String text, int duration) {
        // This only builds the toast; the caller must call show().
        return Toast.makeText(context, text, duration);
    }
}
