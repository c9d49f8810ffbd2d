/*
 * Pages through a fixed list of prepared views in a ViewPager. Each page's key object is the view
 * itself: instantiateItem adds it to the container, destroyItem removes it, and isViewFromObject
 * matches the two by identity.
 */
package com.mellavan.mssclient.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CagegoryViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public CagegoryViewPagerAdapter(List<View> views) {
        this.mViewList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
