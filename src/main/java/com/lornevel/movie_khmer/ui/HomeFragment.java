/*
 * Builds the home screen as a two-tab ViewPager. The first tab lists categories and the second
 * shows the playlist currently selected. onCreateView inflates the layout and finds the tab strip
 * and pager, then setContentView loads playlists for the static country_id and search through
 * DatabaseManager. It then builds tab titles and hands them, with the list and selected index, to
 * a new HomepagePagerAdapter. selectCategory rebuilds everything for a new index, while the
 * no-argument overload only jumps back to the default tab. Once onDestroy sets isDestroyed,
 * further rebuilds are skipped.
 */
package com.lornevel.movie_khmer.ui;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lornevel.movie_khmer.BaseFragment;
import com.lornevel.movie_khmer.Constants.APIConstant;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.database.PlaylistDAO;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.QueryExecutor;
import com.lornevel.movie_khmer.model.PlayList;
import com.lornevel.movie_khmer.utils.UIUtils;
import com.lornevel.movie_khmer.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Comparator;

public class HomeFragment extends BaseFragment {

    /**
     * Index into playLists of the category shown on the second tab; setContentView and the page
     * listener both read playLists at this index, so it must stay below the list size.
     */
    public int selectedCategoryPosition = 0;

    private String[] tabs;
    private HomepagePagerAdapter mHomePagerAdapter;
    private PagerSlidingTabStrip tabstrip_home;
    public ViewPager viewpager_home;

    private ArrayList<PlayList> playLists;
    /**
     * Static, so the country filter and search text are shared by every instance; each rebuild
     * passes both to getPlaylistByCountry.
     */
    public static int country_id = 2;
    /**
     * Set in onDestroy; setContentView and the no-argument selectCategory return early once it is
     * true.
     */
    private boolean isDestroyed = false;
    public int defaultTapSelected = APIConstant.TAB_DEFAULT;
    public static String search = "";

    public HomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        initialView(view);
        setContentView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void initialView(View convertView) {
        tabstrip_home = convertView.findViewById(R.id.tabstrip_home);
        viewpager_home = convertView.findViewById(R.id.viewpager_home);
    }

    private void setContentView() {
        try {
            if (isDestroyed) {
                return;
            }
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    playLists = new PlaylistDAO().getPlaylistByCountry(db, country_id, search);
                }
            });
            // playLists is read as soon as executeQuery returns; if the query yields an empty list
            // or the index is out of range, get throws and the catch below leaves the pager
            // unchanged.
            PlayList category = playLists.get(selectedCategoryPosition);
            // Two titles, so two pages: for example, with selection 2 the second tab is titled
            // playLists.get(2).getName().
            tabs = new String[]{getString(R.string.menu_main), category.getName()};
            mHomePagerAdapter = new HomepagePagerAdapter(getFragmentManager(), this, getActivity());
            mHomePagerAdapter.setParam(tabs, playLists, selectedCategoryPosition);
            viewpager_home.setAdapter(mHomePagerAdapter);

            tabstrip_home.setViewPager(viewpager_home);
            tabstrip_home.setOnPageChangeListener(pageChangeListener);
            tabstrip_home.updateActivateTab(0, category.getName(), 0, 0);
            // The limit equals the tab count, so both pages stay attached while swiping.
            viewpager_home.setOffscreenPageLimit(tabs.length);

        } catch (Exception e) {
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {

            // Rereads the category name on every page change so the tab strip keeps showing the
            // current selection.
            tabstrip_home.updateActivateTab(position, playLists.get(selectedCategoryPosition).getName(), 0, 0);

            if (defaultTapSelected == APIConstant.TAB_DEFAULT) {
                UIUtils.dismissKeyboard(tabstrip_home);
            }
        }
    };

    public void selectCategory(int position, ArrayList<PlayList> playLists) {
        // The name comes from the caller's list, while setContentView reloads playLists from the
        // database; both are read at the same index.
        PlayList category = playLists.get(position);
        selectedCategoryPosition = position;
        defaultTapSelected = APIConstant.TAB_DEFAULT;
        setContentView();
        viewpager_home.setCurrentItem(defaultTapSelected);
        tabstrip_home.updateActivateTab(defaultTapSelected, category.getName(), 0, 0);
    }

    public void selectCategory() {
        if (isDestroyed) {
            return;
        }
        defaultTapSelected = APIConstant.TAB_DEFAULT;
        viewpager_home.setCurrentItem(defaultTapSelected);
    }

    public class PlayListComparator implements Comparator<PlayList> {

        @Override
        public int compare(PlayList o1, PlayList o2) {
            // Orders by name with String.compareTo, which is case-sensitive, so for example "Zoo"
            // sorts before "apple".
            return o1.getName().compareTo(o2.getName());
        }
    }
}
