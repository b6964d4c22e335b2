package com.lornevel.movie_khmer.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.lornevel.movie_khmer.BaseAppCompatActivity;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.SqlOpenHelper;

/**
 * The main screen: opens the bundled database and shows the home screen; its options menu opens
 * the history list over it, and back returns to the home screen.
 */
public class MainActivity extends BaseAppCompatActivity {

    /** Also the name of the bundled database in the assets. */
    public static final String DATABASE_NAME = "movie_khmer.db";
    private static final String TAG_HOME = "home";
    private static final int MENU_HISTORY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation calls this, but only the first call in the process sets the manager, so a
        // recreated activity keeps the same database.
        DatabaseManager.initializeInstance(new SqlOpenHelper(getApplicationContext(), DATABASE_NAME));
        // After a recreation the fragment manager restores the home fragment itself. Adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment(), TAG_HOME).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HISTORY, Menu.NONE, R.string.history);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Acts only from the home screen. While history is already on the back stack, the item
        // falls through to the default handling.
        if (item.getItemId() == MENU_HISTORY && fragmentManager.getBackStackEntryCount() == 0) {
            VideoListFragment history = new VideoListFragment();
            history.setParam(null, true);
            // Home is hidden rather than removed, so its state stays. Back pops this transaction
            // and shows home again.
            fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag(TAG_HOME))
                    .add(android.R.id.content, history).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
