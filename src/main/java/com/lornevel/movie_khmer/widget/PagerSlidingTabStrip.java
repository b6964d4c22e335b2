package com.lornevel.movie_khmer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornevel.movie_khmer.R;

/**
 * A row of tabs for a ViewPager, one a page title; tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs sit side by side in one row.
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Rebuilt from scratch, so calling this again leaves no old tabs behind.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager needs its adapter before this call. The tabs follow the adapter's count at
        // this moment, not later changes.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * The pager's page events go to listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Must follow setViewPager; before that call, pager is null.
        pager.setOnPageChangeListener(listener);
    }

    /**
     * Marks the tab at position active, and puts title on the last tab, the playlist's. The two
     * int arguments are 0 in every call and are not used.
     */
    public void updateActivateTab(int position, String title, int unused1, int unused2) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Every tab is recoloured, so only the tab at position shows as active. If position is
            // out of range, no tab does.
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.bg_actionbar : R.color.black_25));
        }
        // Guards against an empty strip.
        if (getChildCount() > 0) {
            ((TextView) getChildAt(getChildCount() - 1)).setText(title);
        }
    }
}
