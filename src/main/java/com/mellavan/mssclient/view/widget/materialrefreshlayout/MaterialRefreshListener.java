package com.mellavan.mssclient.view.widget.materialrefreshlayout;

/**
 * Receives refresh and load-more starts from MaterialRefreshLayout, and one onfinish call each
 * time either finish method runs.
 */
public interface MaterialRefreshListener {

    /**
     * 下拉刷新
     */
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /**
     * 刷新或加载更多结束
     */
    void onfinish();

    /**
     * 上拉加载更多
     */
    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
