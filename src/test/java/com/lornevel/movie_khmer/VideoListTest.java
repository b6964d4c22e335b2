/*
 * Tests the paged video list on the main screen: which served videos it shows, the new badge, the
 * next page loaded by scrolling, pull-to-refresh, and recovery when a load fails or the device is
 * offline. Each test serves JSON built by playlist, starts the main screen, and drives the list
 * with synthetic touch events or direct calls, settling the looper after each step. Titles are
 * compared as whole lists, so both order and duplicates count.
 */
package com.lornevel.movie_khmer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;
import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.ui.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private static final String KHMER = "\u1781\u17C1\u17B6";
    /**
     * Eight titles: v0, v3, v4 and v5 to v9, because v1 and v2 are left out of the first page of
     * ten.
     */
    private static final List<String> FIRST_PAGE = asList("\u1781\u17C4", "Eight days", "Fraction", "Video 5", "Video 6",
            "Video 7", "Video 8", "Video 9");

    /** 13 videos, 10 a page, after first: the second and third are deleted and private. */
    private static String playlist(String first) {
        // A non-empty first must end in a comma, since v0 follows it; the refresh test passes one
        // video this way so that it lands on top.
        StringBuilder json = new StringBuilder("{\"PLkhmerMovies\": [" + first
                + "{\"videoId\": \"v0\", \"title\": \"" + KHMER + "\", \"daysAgo\": 6}"
                + ",{\"videoId\": \"v1\", \"title\": \"Deleted video\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}"
                + ",{\"videoId\": \"v2\", \"title\": \"private video\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}"
                + ",{\"videoId\": \"v3\", \"title\": \"Eight days\", \"daysAgo\": 8}"
                + ",{\"videoId\": \"v4\", \"title\": \"Fraction\", \"publishedAt\": \"2018-11-12T08:30:00.000Z\"}");
        // Adds v5 to v12, giving 13 videos after first: the first page of 10 runs v0 to v9 and the
        // second v10 to v12.
        for (int i = 5; i < 13; i++) {
            json.append(",{\"videoId\": \"v" + i + "\", \"title\": \"Video " + i + "\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}");
        }
        return json.append("]}").toString();
    }

    /** Drags the list up by 800 px, as a finger does, and lets go. */
    private static void swipeUp(ListView list) {
        // Every event shares one down time, and the moves are 100 ms apart.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 10 px above the list's bottom edge; 20 moves of 40 px each reach 800 px
        // above that point.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

    /** Taps the middle of child, a row of list, as a finger does. */
    private static void tap(ListView list, View child) {
        long down = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, the same frame the list's touch events use.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up keeps this a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the video list down, as a finger does, and lets go. */
    private static void pullToRefresh(MainActivity main) {
        ((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        // Calls onRefresh directly on every VideoListFragment, after turning on the spinner as the
        // pull gesture would.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment) {
                ((VideoListFragment) fragment).onRefresh();
            }
        }
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void firstPageLeavesOutDeletedAndPrivateAndMarksThisWeeksVideosNew() throws Exception {
        AppHarness.serveVideos(playlist(""));
        MainActivity main = AppHarness.start();

        ListView list = main.findViewById(R.id.lvItemVideo);
        assertEquals(FIRST_PAGE, AppHarness.videoTitles(list));
        // Rows 1 to 3 are v0 at six days old, v3 at eight days old and v4 from 2018, so only the
        // first is within the week.
        int[] badges = { View.VISIBLE, View.GONE, View.GONE };
        for (int i = 0; i < 3; i++) {
            // getView with no recycled view builds each row fresh, so rows that are off screen can
            // be checked too.
            assertEquals(badges[i], list.getAdapter().getView(i + 1, null, list).findViewById(R.id.imgNew).getVisibility());
        }
        ImageView thumbnail = list.getChildAt(1).findViewById(R.id.imgThumbnail);
        assertEquals(R.drawable.placeholder_video, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageThenSaysNoMore() throws Exception {
        AppHarness.serveVideos(playlist(""));
        MainActivity main = AppHarness.start();
        final ListView list = main.findViewById(R.id.lvItemVideo);

        swipeUp(list);
        // 1500 ms is enough for the footer spinner to show, while the second page must not be in
        // the list yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View footer = (View) main.findViewById(R.id.progressBarFooter).getParent();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBarFooter).getVisibility());
        assertEquals(FIRST_PAGE, AppHarness.videoTitles(list));
        // Scrolls the footer into view and taps it; a footer tap must start no activity.
        list.scrollListBy(list.getHeight());
        tap(list, footer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Background work runs at once, and a row is tapped before its result comes back.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            // postAtFrontOfQueue puts the tap ahead of whatever the task posted, and the appended
            // page must still come out whole.
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> tap(list, list.getChildAt(1)));
        });
        AppHarness.settle();
        List<String> all = AppHarness.videoTitles(list);
        // Positions 7 to 10 hold the last first-page video and the three second-page videos, 11
        // titles in all.
        assertEquals(asList("Video 9", "Video 10", "Video 11", "Video 12"), all.subList(7, 11));

        swipeUp(list);
        AppHarness.settle();
        // A third page has nothing, so the toast shows and the list keeps its 11 titles.
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
        assertEquals(all, AppHarness.videoTitles(list));
    }

    @Test
    public void pullToRefreshPutsTheNewFirstPageOnTopWithEachVideoOnce() throws Exception {
        AppHarness.serveVideos(playlist(""));
        MainActivity main = AppHarness.start();
        ListView list = main.findViewById(R.id.lvItemVideo);
        swipeUp(list);
        // Both pages are loaded, 11 titles, before the refresh.
        AppHarness.settle();

        // New, zero days old, is served ahead of v0.
        AppHarness.serveVideos(playlist("{\"videoId\": \"new\", \"title\": \"New\", \"daysAgo\": 0},"));
        pullToRefresh(main);
        AppHarness.settle();
        // 12 titles: New on top, then the 8 refreshed first-page videos, which were already listed
        // and appear once each, then the rest.
        List<String> all = asList("New", "\u1781\u17C4", "Eight days", "Fraction", "Video 5", "Video 6", "Video 7",
                "Video 8", "Video 9", "Video 10", "Video 11", "Video 12");
        assertEquals(all, AppHarness.videoTitles(list));
        // The footer spinner is hidden after the refresh.
        assertEquals(View.GONE, main.findViewById(R.id.progressBarFooter).getVisibility());

        swipeUp(list);
        AppHarness.settle();
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
        assertEquals(all, AppHarness.videoTitles(list));
    }

    @Test
    public void aFailedPageShowsTheHeaderWhoseTapPutsTheFirstPageOnTopOnce() throws Exception {
        AppHarness.serveVideos(playlist(""));
        MainActivity main = AppHarness.start();
        ListView list = main.findViewById(R.id.lvItemVideo);
        // An empty JSON object serves no playlist, so the refresh and the next page both fail.
        AppHarness.serveVideos("{}");
        pullToRefresh(main);
        AppHarness.settle();
        // A failed refresh still stops the spinner.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        swipeUp(list);
        AppHarness.settle();
        // The next-page load fails too and shows the list header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_header).getVisibility());

        AppHarness.serveVideos(playlist(""));
        // Position 0 is the header, and tapping it reloads the first page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHarness.settle();
        // Only the 8 first-page titles, not 16: the reload replaced those rows instead of adding
        // them again.
        assertEquals(FIRST_PAGE, AppHarness.videoTitles(list));
        swipeUp(list);
        AppHarness.settle();
        // The 8 first-page titles plus the 3 of the second page.
        assertEquals(11, AppHarness.videoTitles(list).size());
    }

    @Test
    public void offlineTheCachedFirstPageShowsWithNoInternetToast() throws Exception {
        AppHarness.serveVideos(playlist(""));
        // The first start runs online and caches the first page.
        AppHarness.start();
        AppHarness.serveVideos("{}");
        // A null active network takes the app offline.
        shadowOf(connectivity(RuntimeEnvironment.getApplication())).setActiveNetworkInfo(null);

        MainActivity main = AppHarness.start();
        // The served data is empty, so these titles can come only from the cache.
        assertEquals(FIRST_PAGE, AppHarness.videoTitles(main.findViewById(R.id.lvItemVideo)));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoCacheAFailedLoadAsksToTapAndTheTapLoads() throws Exception {
        AppHarness.serveVideos(playlist(""));
        ConnectivityManager connectivity = connectivity(RuntimeEnvironment.getApplication());
        // Kept so the connection can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = AppHarness.start();
        ListView list = main.findViewById(R.id.lvItemVideo);
        // With no cache and no network, the header asks for a tap and the list is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_header).getVisibility());
        assertEquals(0, AppHarness.videoTitles(list).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the header at position 0 loads the first page and hides the header.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHarness.settle();
        assertEquals(FIRST_PAGE, AppHarness.videoTitles(list));
        assertEquals(View.GONE, main.findViewById(R.id.layout_header).getVisibility());
    }
}
