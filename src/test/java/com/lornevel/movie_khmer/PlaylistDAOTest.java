/*
 * Checks PlaylistDAO against the app's own SQLite database, opened under
 * MainActivity.DATABASE_NAME. Both tests show that this database already holds a playlist named
 * Khmer Movies for country 2, with id 1.
 */
package com.lornevel.movie_khmer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.lornevel.movie_khmer.database.PlaylistDAO;
import com.lornevel.movie_khmer.database.utils.SqlOpenHelper;
import com.lornevel.movie_khmer.model.PlayList;
import com.lornevel.movie_khmer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDAOTest {

    private final PlaylistDAO dao = new PlaylistDAO();
    private final SQLiteDatabase db = new SqlOpenHelper(RuntimeEnvironment.getApplication(), MainActivity.DATABASE_NAME)
            .getWritableDatabase();

    /**
     * Builds a PlayList from the four values and writes it with replace, which inserts it or
     * overwrites the row with the same id.
     */
    private void replace(int id, int countryId, String name, int ordering) {
        PlayList playList = new PlayList();
        playList.setId(id);
        playList.setCountry_id(countryId);
        playList.setName(name);
        playList.setOrdering(ordering);
        dao.replace(db, playList);
    }

    /**
     * Names keep the order that getPlaylistByCountry returns.
     */
    private List<String> names(int countryId, String search) {
        List<String> names = new ArrayList<>();
        for (PlayList playList : dao.getPlaylistByCountry(db, countryId, search)) {
            names.add(playList.getName());
        }
        return names;
    }

    @Test
    public void listsACountrysPlaylistsContainingTheSearchInOrderingOrder() {
        replace(5, 2, "Comedy Movies", 9);
        replace(6, 3, "Thai Movies", 0);
        replace(7, 2, "Series", 0);

        // Series, with ordering 0, leads and Comedy Movies, with ordering 9, trails, while the
        // existing Khmer Movies falls between them; Thai Movies belongs to country 3.
        assertEquals(asList("Series", "Khmer Movies", "Comedy Movies"), names(2, ""));
        // The lowercase search still matches Movies, so this difference in case does not matter,
        // and Series drops out.
        assertEquals(asList("Khmer Movies", "Comedy Movies"), names(2, "movies"));
        assertEquals(asList("Thai Movies"), names(3, ""));
    }

    @Test
    public void replaceOverwritesThePlaylistWithTheSameId() {
        // Id 1 is the existing Khmer Movies, so it is overwritten and only Renamed is left for
        // country 2.
        replace(1, 2, "Renamed", 1);

        assertEquals(asList("Renamed"), names(2, ""));
    }
}
