package com.lornevel.movie_khmer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.ui.SplashScreenActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import youtubeapi.YouTubeDataApiStub;

/**
 * Does the host's part for the tests and the start: runs the stand-ins on this machine, launches
 * the app as Android's launcher does, and lets its threads and the network work.
 */
public final class AppHarness {

    private static final File API_DATA;

    static {
        try {
            API_DATA = File.createTempFile("youtube", ".json");
            Files.write(API_DATA.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            System.setProperty("youtube.api.host", new YouTubeDataApiStub(API_DATA).getHost());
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

    /** The Firebase stand-in reads the database from this file. */
    public static void useFirebaseFile(File file) {
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Launches SplashScreenActivity and returns the main screen that it opens 2 s later, loaded. */
    public static MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Runs the main thread for 3 s of the app's time while background work and the network go on. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
