package com.lornevel.movie_khmer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.ui.HomeFragment;
import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.ui.SplashScreenActivity;
import com.lornevel.movie_khmer.ui.VideoListAdapter;
import com.lornevel.movie_khmer.ui.VideoListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import youtubeapi.YouTubeDataApiStub;

/**
 * Does the host's part for the tests and the start: runs the stand-ins on this machine, launches
 * the app as Android's launcher does, and lets its threads and the network work.
 */
public final class AppHarness {

    private static final File API_DATA;
    private static final File FIREBASE_DATA;
    private static ActivityController<MainActivity> mainScreen;

    static {
        // These properties must be set before the app's classes read them. Constants reads
        // youtube.api.host only once, when it loads.
        try {
            API_DATA = File.createTempFile("youtube", ".json");
            FIREBASE_DATA = File.createTempFile("firebase", ".json");
            API_DATA.deleteOnExit();
            FIREBASE_DATA.deleteOnExit();
            // Gives the API data file some content from the start, before any test serves videos.
            serveVideos("{}");
            System.setProperty("youtube.api.host", new YouTubeDataApiStub(API_DATA).getHost());
            System.setProperty("firebase.database.file", FIREBASE_DATA.getPath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppHarness() {
    }

    /** The YouTube Data API stand-in serves this data file's text from now on. */
    public static void serveVideos(String json) throws IOException {
        Files.write(API_DATA.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** As start(firebaseJson), with an empty Firebase database. */
    public static MainActivity start() throws IOException {
        return start("{}");
    }

    /**
     * Launches the app in a new process, as Android's launcher does, with this Firebase database,
     * and returns the main screen that the splash opens 2 s later, loaded.
     */
    public static MainActivity start(String firebaseJson) throws IOException {
        // Written before the launch, so the app reads this data on its first load.
        Files.write(FIREBASE_DATA.toPath(), firebaseJson.getBytes(StandardCharsets.UTF_8));
        // Static fields survive between starts in one JVM. Clearing them makes each start behave
        // like a cold one.
        newProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // The splash opens the main screen 2 s after launch; advancing the main looper's clock
        // runs that step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The started intent is only recorded, so the main screen is built here from it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return mainScreen.get();
    }

    /** Turns the screen, so Android recreates the main screen from its saved state; returns it, loaded. */
    public static MainActivity turnScreen() {
        // recreate saves the activity's state, destroys the activity and builds it again, as
        // turning the screen does.
        mainScreen.recreate();
        settle();
        return mainScreen.get();
    }

    /** The titles that a video list shows. */
    public static List<String> videoTitles(ListView list) {
        // The list has header views, so its adapter wraps the VideoListAdapter.
        VideoListAdapter adapter = (VideoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getmTitle());
        }
        return titles;
    }

    /** Puts the app's static fields back to their first values, as a new process has them. */
    public static void newProcess() {
        // A search left over from an earlier start would otherwise filter the next start's
        // playlists.
        HomeFragment.search = "";
        try {
            // The field is private, so it is reached by reflection.
            Field shown = VideoListFragment.class.getDeclaredField("isShow_fullScreen_ads");
            shown.setAccessible(true);
            shown.set(null, false);
            Field database = DatabaseManager.class.getDeclaredField("instance");
            database.setAccessible(true);
            // Clearing the instance lets the next initializeInstance take the new helper.
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread through 3 s of the app's time, then for 1.5 s more of real time, while
     * background work and the network go on.
     */
    public static void settle() {
        // The first 30 rounds each advance the looper by 100 ms, 3 s in all, with a 15 ms real
        // sleep. The last 60 rounds run only what is due and sleep 25 ms each, 1.5 s in all, so
        // network replies can arrive.
        for (int i = 0; i < 90; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 30 ? 100 : 0));
            try {
                Thread.sleep(i < 30 ? 15 : 25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
