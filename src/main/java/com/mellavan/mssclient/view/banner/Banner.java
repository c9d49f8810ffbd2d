/*
 * An image carousel built from a ViewPager and a row of dot views stacked in a FrameLayout.
 * Setters only store configuration and return this for chaining. start() builds the adapter and
 * dots from that configuration and schedules a Runnable that advances one page every 3 seconds and
 * reposts itself. Page changes recolor the dots, and detaching from the window removes the pending
 * Runnable.
 */
package com.mellavan.mssclient.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellavan.mssclient.view.banner.listener.OnBannerListener;
import com.mellavan.mssclient.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图：setImages、setImageLoader、setOnBannerListener等设置后调用start()。
 * 指示点位置：5左、6中、7右；样式1显示圆点指示器，0不显示。
 */
public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Holds whatever setImages received; each element is passed to the ImageLoader as its path.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * 6 centers the dot row; 1 means dots are shown.
     */
    private int indicatorGravity = 6;
    private int bannerStyle = 1;
    /**
     * Example with 3 images: from page 2 the next item is (2+1)%3 = 0, wrapping to the first page.
     * With 0 or 1 images the task ends without reposting.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Touches only dots that exist. With style 0 or fewer than two images the row is
                // empty and the loop does nothing. The cast relies on createIndicator giving every
                // dot a GradientDrawable.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((GradientDrawable) indicator.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x88FFFFFF);
                }
            }
        });
    }

    /**
     * Copies into the internal list, so later changes to the caller's list are not seen. The new
     * images take effect at the next start().
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setBannerStyle(int style) {
        this.bannerStyle = style;
        return this;
    }

    public Banner start() {
        // Removing any pending task first keeps repeated start() calls from running two timers at
        // once.
        removeCallbacks(task);
        viewPager.setAdapter(new BannerAdapter());
        createIndicator();
        postDelayed(task, DELAY_TIME);
        return this;
    }

    private void createIndicator() {
        indicator.removeAllViews();
        if (bannerStyle == 0 || images.size() < 2) {
            return;
        }
        // The dot size is 6dp in pixels. At density 3 a dot is 18 px wide with 9 px on each side,
        // and the row sits 36 px from the bottom and from the edge it is aligned to.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == 0 ? Color.WHITE : 0x88FFFFFF);
            dot.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        // 5 maps to the start edge and 7 to the end edge; any other value centers the row.
        int horizontal = indicatorGravity == 5 ? Gravity.START : indicatorGravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | horizontal);
        params.setMargins(size * 2, 0, size * 2, size * 2);
        indicator.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the autoplay task; only start() schedules it again.
        removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new ImageView is created for each instantiated page, and its click listener
            // reports the position captured here.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
