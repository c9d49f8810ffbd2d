/*
 * Holds a ViewPager that fills the frame, plus a copy of the models. setData refills the copy,
 * installs a new PagerAdapter that makes a centre-cropped ImageView per page and hands it to the
 * Adapter, and restarts auto play. The auto-play Runnable reposts itself every three seconds,
 * moving to the next page and wrapping from the last to the first. The auto-play flag is read only
 * in setData, so it must be set first. A page created while no Adapter is set stays blank.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A product picture banner: one ImageView page per model, filled by the Adapter, turned by the
 * finger and, when auto play is on, every three seconds.
 */
public class NewBGABanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;
    private final ViewPager viewPager;
    /**
     * A private copy, so later changes to the caller's list do not reach the pager until setData
     * runs again.
     */
    private final List<Object> models = new ArrayList<>();
    private Adapter adapter;
    private boolean autoPlayAble = true;
    /**
     * Keeps reposting itself even with one page or none, though it then turns nothing; only
     * removeCallbacks stops it.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                // Example: with 3 models on page 2, (2 + 1) % 3 = 0 gives the first page again.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public NewBGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows one page per model; tips are the pages' captions, which this banner does not draw.
     */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        // A null list clears the banner.
        if (models != null) {
            this.models.addAll(models);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return NewBGABanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, so matching is by identity.
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (adapter != null) {
                    // Because the Adapter type is raw, this call is unchecked; an Adapter declared
                    // with a V or M that does not match the ImageView or the model fails with
                    // ClassCastException.
                    adapter.fillBannerItem(NewBGABanner.this, page, NewBGABanner.this.models.get(position), position);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Removing first keeps repeated setData calls from stacking several loops that would turn
        // pages faster.
        removeCallbacks(autoPlay);
        if (autoPlayAble) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop. Nothing restarts it on reattach unless setData is called
        // again.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    /**
     * Fills one page's view with its model.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(NewBGABanner banner, V itemView, M model, int position);
    }
}
