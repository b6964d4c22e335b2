/*
 * Robolectric tests of the app's local storage: history kept across launches, the bundled database
 * coming back when the stored database_version differs or when a helper is built with true,
 * background script runs, and placeholder strings. Launches go through AppHarness, and stop closes
 * the database between them.
 */
package com.lornevel.movie_khmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.lornevel.movie_khmer.database.VideoDAO;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.DatabaseParams;
import com.lornevel.movie_khmer.database.utils.DatabaseUtils;
import com.lornevel.movie_khmer.database.utils.SqlOpenHelper;
import com.lornevel.movie_khmer.model.VideoVO;
import com.lornevel.movie_khmer.ui.MainActivity;
import com.lornevel.movie_khmer.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int historySize() {
        final int[] size = new int[1];
        // The callback runs before executeQuery returns, so a one-element array carries the count
        // out, because a lambda can't assign a plain local.
        DatabaseManager.getInstance().executeQuery(db -> size[0] = new VideoDAO().selectVideo(db, true).size());
        return size[0];
    }

    /** The process ends, and its database with it. */
    private static void stop() {
        // Closing the handed-out database lets the next launch open the file afresh.
        DatabaseManager.getInstance().executeQuery(SQLiteDatabase::close);
    }

    @Test
    public void historySurvivesARestartAndAnotherStoredVersionBringsBackTheBundledDatabase() throws Exception {
        AppHarness.serveVideos("{\"PLkhmerMovies\": [{\"videoId\": \"f1\", \"title\": \"First\", \"publishedAt\": \"2018-11-12T08:30:00Z\"}]}");
        ListView videos = AppHarness.start().findViewById(R.id.lvItemVideo);
        // Position 1 is the first video, because the list wraps its adapter with a header at
        // position 0; this click is what should put f1 into history.
        videos.performItemClick(videos.getChildAt(1), 1, 0);
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, SharedPrefUtils.getInt(context, "database_version"));
        stop();

        AppHarness.start();
        assertEquals(1, historySize());
        stop();

        // Storing 3 must make the next launch put the bundled database back, which empties history
        // and writes 4 again.
        SharedPrefUtils.setInt(context, "database_version", 3);
        AppHarness.start();
        assertEquals(0, historySize());
        assertEquals(4, SharedPrefUtils.getInt(context, "database_version"));
    }

    @Test
    public void backupPutsTheBundledDatabaseBackOverTheLocalOne() {
        SqlOpenHelper helper = new SqlOpenHelper(context, MainActivity.DATABASE_NAME);
        VideoVO video = new VideoVO();
        video.setId("local");
        video.setIs_favorite(1);
        new VideoDAO().insertVideo(helper.getWritableDatabase(), video);
        // Closing the helper flushes the local row before the bundled file is put back over it.
        helper.close();

        // Building the helper with true and then closing it must be enough to make the row above
        // vanish.
        new SqlOpenHelper(context, MainActivity.DATABASE_NAME, true).close();
        SQLiteDatabase db = new SqlOpenHelper(context, MainActivity.DATABASE_NAME).getReadableDatabase();
        assertEquals(0, new VideoDAO().selectVideo(db, true).size());
    }

    @Test
    public void execQueriesTaskRunsEachScriptInTheBackgroundAndSkipsOneThatFails() throws Exception {
        // Drops any manager left by an earlier test, since initializeInstance keeps the first
        // helper it is given.
        AppHarness.newProcess();
        DatabaseManager.initializeInstance(new SqlOpenHelper(context, MainActivity.DATABASE_NAME));

        // get blocks until the task is done; NOT SQL fails, yet the third script must still run.
        new DatabaseUtils.ExecQueriesTask().execute("CREATE TABLE extra_one (id INTEGER)", "NOT SQL",
                "CREATE TABLE extra_two (id INTEGER)").get();

        DatabaseParams.Select select = new DatabaseParams.Select();
        select.table = "sqlite_master";
        // makePlaceholders(2) gives ?,? for the two names.
        select.selection = "name IN (" + DatabaseUtils.makePlaceholders(2) + ")";
        select.selectionArgs = new String[] { "extra_one", "extra_two" };
        DatabaseManager.getInstance().executeQuery(db -> {
            try (Cursor cursor = DatabaseUtils.select(db, select)) {
                assertEquals(2, cursor.getCount());
            }
        });
    }

    @Test
    public void makePlaceholdersGivesOneMarkAValueAndRejectsNone() {
        assertEquals("?", DatabaseUtils.makePlaceholders(1));
        assertEquals("?,?,?", DatabaseUtils.makePlaceholders(3));
        // A count of 0 must throw rather than give an empty IN list.
        assertThrows(RuntimeException.class, () -> DatabaseUtils.makePlaceholders(0));
    }
}
