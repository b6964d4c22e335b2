/*
 * Supplies the home ViewPager with its pages. Page 0 is a category fragment given the parent
 * HomeFragment, the playlist list and the selected index. Every later page is a video list for the
 * playlist at that index. HomeFragment calls setParam before attaching the adapter, since getCount
 * reads the tab titles and getItem reads the list.
 */
package com.lornevel.movie_khmer.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lornevel.movie_khmer.BaseFragment;
import com.lornevel.movie_khmer.model.PlayList;

import java.util.ArrayList;

public class HomepagePagerAdapter extends FragmentStatePagerAdapter {
    Context mContext;

    private String[] tabs;
    ArrayList<PlayList> playLists;
    private HomeFragment parentFragment;
    private int selectedPosition = 0;

    public HomepagePagerAdapter(FragmentManager fm, HomeFragment parentFragment, Context mContext) {
        super(fm);
        this.mContext = mContext;
        this.parentFragment = parentFragment;
    }

    public void setParam(String[] tabs, ArrayList<PlayList> playLists, int selectedPosition) {
        this.tabs = tabs;
        this.playLists = playLists;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment;
        // Only page 0 differs; any other position builds the same kind of VideoListFragment, so
        // with two tabs position 1 shows playLists.get(selectedPosition).
        if (position == 0) {
            VideoCategoryFragment fragment_category = new VideoCategoryFragment();
            fragment_category.setParam(parentFragment, playLists, selectedPosition);
            fragment = fragment_category;
        } else {
            VideoListFragment fragment_videolist = new VideoListFragment();
            PlayList category = playLists.get(selectedPosition);
            fragment_videolist.setParam(category, false);
            fragment = fragment_videolist;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Zero pages until setParam supplies tabs, which keeps the pager empty rather than reading
        // a null array.
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return tabs == null ? "" : tabs[pos];
    }
}
