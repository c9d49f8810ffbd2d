// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout), which no
// registry serves: wraps its first child; pulling that child down from its top shows the header and,
// pulled far enough, refreshes (onRefresh); pulling it up from its end loads more (onLoadMore). The
// caller ends either with finishRefreshing / finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int headHeight, bottomHeight, touchSlop;
    private final FrameLayout headerContainer, footerContainer;
    private View content;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private boolean refreshing, loadingMore;
    private float downY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        bottomHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The default header here is a ProgressLayout and the default footer a plain ProgressBar,
        // unlike the library, whose defaults are GoogleDotView and BallPulseView.
        headerContainer = new FrameLayout(context);
        headerContainer.addView(new ProgressLayout(context));
        footerContainer = new FrameLayout(context);
        footerContainer.addView(new ProgressBar(context), new LayoutParams(bottomHeight * 2 / 3, bottomHeight * 2 / 3, Gravity.CENTER));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContainers();
    }

    private void ensureContainers() {
        if (headerContainer.getParent() != null) {
            return;
        }
        content = getChildAt(0);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        addView(footerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
        move(0);
    }

    public void setHeaderView(View headerView) {
        headerContainer.removeAllViews();
        headerContainer.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Shows the header and refreshes as if pulled. */
    public void startRefresh() {
        ensureContainers();
        refreshing = true;
        animateTo(headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        animateTo(0);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        // No listener is told that the load has finished, unlike the library, which calls
        // onFinishLoadMore.
        animateTo(0);
    }

    /** Moves the content by offset (down when positive) and the header or footer with it. */
    private void move(float offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        headerContainer.setTranslationY(offset - headHeight);
        footerContainer.setTranslationY(offset + bottomHeight);
    }

    private void animateTo(float offset) {
        if (content == null) {
            move(offset);
            return;
        }
        content.animate().translationY(offset).setDuration(200).start();
        headerContainer.animate().translationY(offset - headHeight).setDuration(200).start();
        footerContainer.animate().translationY(offset + bottomHeight).setDuration(200).start();
    }

    /** Starts a pull when the move of dy goes beyond the content's end in an enabled direction. */
    private boolean startsPull(float dy) {
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev.getY() - downY)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        if (pulling == 0) {
            // No child took the touch: follow it here until it becomes a pull.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startsPull(dy);
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling > 0) {
                    float offset = Math.max(0, Math.min(dy / 2, headHeight * 2));
                    move(offset);
                    if (listener != null) {
                        listener.onPullingDown(this, offset / headHeight);
                    }
                } else {
                    float offset = Math.max(0, Math.min(-dy / 2, bottomHeight * 2));
                    move(-offset);
                    if (listener != null) {
                        listener.onPullingUp(this, offset / bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = Math.abs(dy) / 2;
                if (pulling > 0) {
                    if (offset >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        if (listener != null) {
                            listener.onPullDownReleasing(this, Math.min(offset, headHeight * 2) / headHeight);
                            listener.onRefreshCanceled();
                        }
                        animateTo(0);
                    }
                } else if (offset >= bottomHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    loadingMore = true;
                    animateTo(-bottomHeight);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    animateTo(0);
                }
                pulling = 0;
                return true;
        }
        return true;
    }
}
