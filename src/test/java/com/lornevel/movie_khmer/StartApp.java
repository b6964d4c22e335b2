/*
 * Runs as a JUnit test only to drive the app and write output; it asserts nothing. Native graphics
 * mode makes draw fill the bitmaps with real pixels. The screen is printed, saved, and saved again
 * after the home pager moves to its second page.
 */
package com.lornevel.movie_khmer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lornevel.movie_khmer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app on this machine with the sample data in stubs/data, prints the texts that the
 * main screen shows, and saves it as target/main-screen.png and, on its second tab,
 * target/main-screen-videos.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        AppHarness.serveVideos(read("stubs/data/youtube.json"));
        MainActivity main = AppHarness.start(read("stubs/data/firebase.json"));
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen: " + main.getTitle());
        print(screen);
        save(screen, "target/main-screen.png");
        ((ViewPager) main.findViewById(R.id.viewpager_home)).setCurrentItem(1);
        // Lets the second page load its content before it is drawn.
        AppHarness.settle();
        save(screen, "target/main-screen-videos.png");
    }

    private static String read(String fileName) throws IOException {
        // The path is relative to the working directory, so the test must run from the project
        // root.
        return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
    }

    private static void print(View view) {
        // An invisible view ends the walk for its whole subtree, so texts inside hidden views are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View screen, String fileName) throws IOException {
        // The bitmap takes the laid-out width and height of the decor view, and a zero size makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + fileName);
    }
}
