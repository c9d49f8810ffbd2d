// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter), which no
// registry serves: what a TwinklingRefreshLayout tells of pulls, refreshes and loads; all optional.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** While pulled down; fraction is the pull over the header height. */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** While pulled up; fraction is the pull over the footer height. */
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** While a pull down too short to refresh springs back. */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** When a refresh ends without finishRefreshing, e.g. the pull is cancelled. */
    public void onRefreshCanceled() {
    }

    /** After finishRefreshing has closed the header. */
    public void onFinishRefresh() {
    }
}
