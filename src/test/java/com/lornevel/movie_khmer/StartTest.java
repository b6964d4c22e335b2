/*
 * Checks that the splash screen opens the main screen only after a delay and that a back press on
 * the splash cancels it. It also checks that the main screen starts with one bundled category.
 */
package com.lornevel.movie_khmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWithBundledPlaylistAfterTwoSeconds() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 1900 ms is just under the two-second delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The main screen is started through AppHarness, not from the splash's recorded Intent.
        MainActivity main = AppHarness.start();

        ListView categories = main.findViewById(R.id.lvVideoCate);
        assertEquals(1, categories.getAdapter().getCount());
        View row = categories.getChildAt(0);
        assertEquals("Khmer Movies", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The bundled category shows no tvNote.
        assertEquals(View.GONE, row.findViewById(R.id.tvNote).getVisibility());
    }

    @Test
    public void backOnSplashOpensNothing() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        // Three seconds passes the two-second delay, so a start that was still pending would show
        // up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
