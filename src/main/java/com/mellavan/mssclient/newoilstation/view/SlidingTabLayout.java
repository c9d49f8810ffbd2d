/*
 * setViewPager rebuilds the tabs as one centred, equal-width TextView per adapter page, each
 * titled by getPageTitle. A tap on a tab calls setCurrentItem for its page. A page-change listener
 * recolours the tabs, and the pager's current page is marked at once. The pager must already have
 * an adapter, since getAdapter is used without a null check.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tabs showing a ViewPager's page titles: a tap turns the page, and the current page's tab is
 * drawn red and bold.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFDC2828;
    private static final int COLOR_NORMAL = 0xFF333333;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        // The page count is read once; pages added later get no tab until setViewPager is called
        // again.
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            // The tap only moves the pager; the tab colours change when onPageSelected fires.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // A position with no tab leaves every tab in the normal colour.
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
    }
}
