/*
 * Drives the video list and the player screen through Robolectric against a three-video playlist
 * that is served before each test. The tests check which video each tap or option pick plays, how
 * the player marks its current row, and how the watch history fills and clears. Players are
 * started from the Intent that a list tap records. History is read straight from the database with
 * VideoDAO. The main looper is idled or settled after each action, because ad callbacks and other
 * queued work must run before anything can be checked.
 */
package com.lornevel.movie_khmer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lornevel.movie_khmer.Constants.APIConstant;
import com.lornevel.movie_khmer.database.VideoDAO;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.QueryExecutor;
import com.lornevel.movie_khmer.model.VideoVO;
import com.lornevel.movie_khmer.model.YoutubeVideoVO;
import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.ui.MyYoutubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndHistoryTest {

    private MainActivity main;
    /**
     * The list starts with a header at position 0, so video n sits at position n + 1.
     */
    private ListView videos;

    @Before
    public void startWithThreeVideos() throws Exception {
        // Three videos in this order, f1, s2 and t3; index 0 of tap means f1.
        AppHarness.serveVideos("{\"PLkhmerMovies\": ["
                + "{\"videoId\": \"f1\", \"title\": \"First\", \"publishedAt\": \"2018-11-12T08:30:00Z\"},"
                + "{\"videoId\": \"s2\", \"title\": \"Second\", \"publishedAt\": \"2018-11-12T08:30:00Z\"},"
                + "{\"videoId\": \"t3\", \"title\": \"Third\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}]}");
        main = AppHarness.start();
        videos = main.findViewById(R.id.lvItemVideo);
    }

    /** Taps the video at index in the list under its header, and returns what that started. */
    private Intent tap(int index) {
        // Position index + 1 skips the header: tap(1) clicks position 2, child 2, which is s2.
        videos.performItemClick(videos.getChildAt(index + 1), index + 1, 0);
        // Runs the posted work, such as the interstitial callbacks after the first tap, so the
        // player has been started before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric returns null here if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String videoId(Intent played) {
        // getSerializableExtra returns null for a missing extra, so an Intent without VIDEO_ID
        // makes this chain throw a NullPointerException.
        return ((YoutubeVideoVO) played.getSerializableExtra(APIConstant.VIDEO_ID)).getResourceId().getVideoId();
    }

    private static List<String> history() {
        final List<String> ids = new ArrayList<>();
        // The ids are returned right after executeQuery, so this relies on run having been called
        // before executeQuery returns.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // Ids keep the order selectVideo gives; the tests expect the newest play first.
                for (VideoVO video : new VideoDAO().selectVideo(db, true)) {
                    ids.add(video.getId());
                }
            }
        });
        return ids;
    }

    private void clickMenu(int index) {
        // Fills a fresh menu through the activity's own onCreateOptionsMenu, so index follows that
        // menu's order; index 0 opens the history screen.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        shadowOf(main).clickMenuItem(menu.getItem(index).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstTapShowsTheInterstitialBeforePlayingAndLaterTapsPlayAtOnce() {
        // Clicks without tap() to show that nothing starts before the looper runs: the first tap
        // shows the interstitial and plays only after its callbacks.
        videos.performItemClick(videos.getChildAt(1), 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f1", videoId(shadowOf(main).getNextStartedActivity()));

        // No idle here: the second tap must start s2 at once.
        videos.performItemClick(videos.getChildAt(2), 2, 0);
        assertEquals("s2", videoId(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void thePlayerMarksThePlayingRowAndPlaysAndRecordsAnotherRowTapped() {
        // tap(1) yields the Intent for s2, and setup runs the full create-to-resume cycle with it.
        MyYoutubePlayer player = Robolectric.buildActivity(MyYoutubePlayer.class, tap(1)).setup().get();
        // Lets the player finish its asynchronous start before its views are read.
        AppHarness.settle();
        TextView youtubeView = player.findViewById(R.id.youtube_view);
        TextView title = player.findViewById(R.id.tv_title);
        ListView list = player.findViewById(R.id.lvItemVideo);
        // Here youtube_view is a TextView whose text is the id being played.
        assertEquals("s2", youtubeView.getText().toString());
        assertEquals("Second", title.getText().toString());
        assertPlaying(list, 1);

        // The player's list has no header, so child 0 is f1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHarness.settle();
        assertEquals("f1", youtubeView.getText().toString());
        assertEquals("First", title.getText().toString());
        assertPlaying(list, 0);
        // s2 was played first and f1 last, yet f1 leads: history lists the newest play first.
        assertEquals(asList("f1", "s2"), history());
    }

    @Test
    public void aRowTappedBeforeThePlayerIsReadyPlaysOnceItIs() {
        // Resumed, before the player service has answered
        MyYoutubePlayer player = Robolectric.buildActivity(MyYoutubePlayer.class, tap(1)).create().start().resume().get();
        ListView list = player.findViewById(R.id.lvItemVideo);
        // Child 2 is t3; the player must hold this request and play it once ready.
        list.performItemClick(list.getChildAt(2), 2, 0);
        AppHarness.settle();
        assertEquals("t3", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
    }

    private static void assertPlaying(ListView list, int playing) {
        // Three rows make up the whole playlist. Only the playing row gets bg_list_playing and a
        // visible imgPlayer, and the option button stays hidden on every row of the player list.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(i == playing ? R.drawable.bg_list_playing : R.drawable.selector,
                    shadowOf(row.findViewById(R.id.rel_selected).getBackground()).getCreatedFromResId());
            assertEquals(i == playing ? View.VISIBLE : View.GONE, row.findViewById(R.id.imgPlayer).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.imgOption).getVisibility());
        }
    }

    /** Opens the option menu of the first video and picks its item at index. */
    private Intent pickOption(int index) {
        // Child 1 is the first video, f1, since child 0 is the header.
        videos.getChildAt(1).findViewById(R.id.imgOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content is read as a ListView; item 0 plays and item 1 shares, as the test
        // below checks.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, index, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theOptionMenuPlaysTheVideoOrSharesItsWatchLink() {
        assertEquals("f1", videoId(pickOption(0)));

        // Sharing goes through a chooser; the wrapped EXTRA_INTENT carries the watch link built
        // from the id.
        Intent chooser = pickOption(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=f1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void historyListsPlayedVideosNewestFirstOnceAndClearNowEmptiesItAndGoesHome() {
        // History replaces the content of android.R.id.content, and before any play it shows
        // tvNoData.
        clickMenu(0);
        Fragment history = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.tvNoData).getVisibility());
        // Back returns to the main screen so its list can be tapped again.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Plays f1, s2, then f1 again; the first of these passes through the interstitial, which
        // tap idles past.
        tap(0);
        tap(1);
        tap(0);

        clickMenu(0);
        history = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        AppHarness.settle();
        ListView list = history.getView().findViewById(R.id.lvItemVideo);
        // f1 was played twice but shows once, on top, because its latest play is the newest.
        assertEquals(asList("First", "Second"), AppHarness.videoTitles(list));

        // action_clear_history asks first, and btnNotYet leaves every row in place.
        shadowOf(main).clickMenuItem(R.id.action_clear_history);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_clear_confirm), ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        dialog.findViewById(R.id.btnNotYet).performClick();
        assertEquals(asList("f1", "s2"), history());

        shadowOf(main).clickMenuItem(R.id.action_clear_history);
        // btnNow empties the history, removes the history fragment and shows the main fragment
        // again with its one category.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history().isEmpty());
        assertFalse(history.isAdded());
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content).isVisible());
        assertEquals(1, ((ListView) main.findViewById(R.id.lvVideoCate)).getAdapter().getCount());
    }
}
