/*
 * Robolectric tests of the home screen, launched with a Firebase playlist tree. They check the
 * category list's contents, order and styling, search by name, and choosing a category, which
 * moves the pager to the video tab and loads that playlist's videos, also after the screen is
 * recreated.
 */
package com.lornevel.movie_khmer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lornevel.movie_khmer.model.PlayList;
import com.lornevel.movie_khmer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The bundled playlist (id 1) renamed, and two new ones, one ordered before it. */
    private static final String FIREBASE = "{\"khmer_movies\": {\"playlists\": ["
            + "{\"id\": 1, \"name\": \"Khmer Movies HD\", \"key_playlist\": \"PLkhmerMovies\", \"ordering\": 2},"
            + "{\"id\": 7, \"name\": \"Series A\", \"key_playlist\": \"PLa\", \"ordering\": 0, \"country_id\": 3},"
            + "{\"id\": 8, \"name\": \"Comedy B\", \"key_playlist\": \"PLb\", \"ordering\": 5}]}}";

    /**
     * Reads the adapter's items rather than the rows, so it counts playlists that aren't laid out.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PlayList) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void firebasePlaylistsAreStoredAsCountryTwoSeriesAndListedInOrder() throws Exception {
        MainActivity main = AppHarness.start(FIREBASE);

        ListView list = main.findViewById(R.id.lvVideoCate);
        // Sorted by ordering: Series A 0, Khmer Movies HD 2, Comedy B 5. Series A is listed even
        // though its country_id is 3, and the bundled playlist shows its Firebase name.
        assertEquals(asList("Series A", "Khmer Movies HD", "Comedy B"), names(list));
        int chosen = ContextCompat.getColor(main, R.color.bg_actionbar);
        int other = ContextCompat.getColor(main, R.color.black_25);
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Only row 1, the bundled playlist, has the chosen colour at launch.
            assertEquals(i == 1 ? chosen : other, ((TextView) row.findViewById(R.id.tvTitle)).getCurrentTextColor());
            assertEquals(View.VISIBLE, row.findViewById(R.id.tvNote).getVisibility());
            ImageView thumbnail = row.findViewById(R.id.imgThumbnail);
            // Thumbnails don't load here, so each row keeps the playlist placeholder, which
            // ImageLoaderHelper shows while loading and on failure.
            assertEquals(R.drawable.placeholder_playlist, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void searchListsOnlyPlaylistsWhoseNameContainsTheText() throws Exception {
        MainActivity main = AppHarness.start(FIREBASE);
        SearchView search = main.findViewById(R.id.search_view);
        ListView list = main.findViewById(R.id.lvVideoCate);

        // SQLite's LIKE ignores ASCII case, so movies matches Movies; setQuery without submitting
        // must still filter the list.
        search.setQuery("movies", false);
        assertEquals(asList("Khmer Movies HD"), names(list));
        // An empty query becomes the pattern %%, which matches every name.
        search.setQuery("", false);
        assertEquals(3, names(list).size());
    }

    @Test
    public void choosingACategoryShowsItsVideosInTheVideoTab() throws Exception {
        // PLa is Series A's key_playlist, so its video list gets this one item.
        AppHarness.serveVideos("{\"PLa\": [{\"videoId\": \"a1\", \"title\": \"Alpha\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}]}");
        MainActivity main = AppHarness.start(FIREBASE);
        ViewPager pager = main.findViewById(R.id.viewpager_home);
        ListView list = main.findViewById(R.id.lvVideoCate);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Gives the video request time to be answered.
        AppHarness.settle();
        // Page 1 is the video tab, TAB_DEFAULT.
        assertEquals(1, pager.getCurrentItem());
        // Tab 1 takes the chosen playlist's name in place of its own title.
        assertEquals("Series A", ((TextView) ((ViewGroup) main.findViewById(R.id.tabstrip_home)).getChildAt(1)).getText().toString());
        assertEquals(asList("Alpha"), AppHarness.videoTitles(main.findViewById(R.id.lvItemVideo)));

        pager.setCurrentItem(0);
        list = main.findViewById(R.id.lvVideoCate);
        // A second choice, made without settling, must switch back to the video tab at once.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void afterTurningTheScreenChoosingACategoryStillShowsItsVideos() throws Exception {
        AppHarness.serveVideos("{\"PLa\": [{\"videoId\": \"a1\", \"title\": \"Alpha\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}]}");
        AppHarness.start(FIREBASE);
        // Recreation rebuilds the screen from saved state; choosing a category must still reach
        // the restored video list.
        MainActivity main = AppHarness.turnScreen();

        ListView list = main.findViewById(R.id.lvVideoCate);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHarness.settle();
        assertEquals(asList("Alpha"), AppHarness.videoTitles(main.findViewById(R.id.lvItemVideo)));
    }
}
