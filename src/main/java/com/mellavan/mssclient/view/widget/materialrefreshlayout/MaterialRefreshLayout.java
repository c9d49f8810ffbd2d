/*
 * Frame layout around one scrollable child that turns vertical drags at the child's ends into
 * refresh or load-more requests. onInterceptTouchEvent takes over a drag once it passes the touch
 * slop toward an edge the child cannot scroll past, and onTouchEvent starts the action on release
 * if the drag went beyond 70 dp. isRefreshing and isLoadingMore block new gestures and autoRefresh
 * until the page calls finishRefresh or finishRefreshLoadMore, which hide the spinner and report
 * onfinish. The spinners are added after the inflated child, so the child stays at index 0.
 */
package com.mellavan.mssclient.view.widget.materialrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 包住一个可滚动内容的刷新布局：内容在顶部时下拉刷新，在底部时上拉加载更多（需setLoadMore(true)），
 * 进行中显示转圈，数据回来后由页面调用finishRefresh / finishRefreshLoadMore。
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Slop is the platform's minimum movement before a drag counts; the trigger distance is 70 dp
     * in pixels, such as 210 px at density 3.
     */
    private final int touchSlop;
    private final int triggerDistance;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private MaterialRefreshListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * Y of the last ACTION_DOWN seen while idle; both the intercept check and the release check
     * measure the drag from it.
     */
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (70 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        // Added after inflation so the content child keeps index 0, which content() relies on;
        // both spinners start hidden.
        headerProgress = addProgress(size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerProgress = addProgress(size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addProgress(int size, int gravity) {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size, gravity));
        return progressBar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 不用手势，直接开始刷新
     */
    public void autoRefresh() {
        if (!isRefreshing && !isLoadingMore) {
            startRefresh();
        }
    }

    public void finishRefresh() {
        isRefreshing = false;
        headerProgress.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        isLoadingMore = false;
        footerProgress.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While busy or without a child, every event passes straight through, so the child can
        // still scroll during a refresh.
        if (isRefreshing || isLoadingMore || content() == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // canScrollVertically(-1) returning false means the child is at its top; a
                // downward drag past the slop there, for example 30 px against a slop of 24, is
                // claimed as a pull.
                if (dy > touchSlop && canRefresh && !content().canScrollVertically(-1)) {
                    return true;
                }
                // Upward drags are claimed only when load-more is enabled and the child is at its
                // bottom.
                if (dy < -touchSlop && canLoadMore && !content().canScrollVertically(1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release decides anything, and moves in between are consumed without feedback;
        // downY was recorded when onInterceptTouchEvent saw the ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP && !isRefreshing && !isLoadingMore) {
            float dy = event.getY() - downY;
            // A pull of exactly the trigger distance does nothing; the drag has to go beyond it.
            if (dy > triggerDistance && canRefresh) {
                startRefresh();
            } else if (dy < -triggerDistance && canLoadMore) {
                isLoadingMore = true;
                footerProgress.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onRefreshLoadMore(this);
                }
            }
        }
        // Returning true keeps the rest of the gesture coming to this layout once it has taken it.
        return true;
    }

    /**
     * Used by both the gesture and autoRefresh; the flag is set before the listener runs, so a
     * listener that calls finishRefresh right away leaves the state consistent.
     */
    private void startRefresh() {
        isRefreshing = true;
        headerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
