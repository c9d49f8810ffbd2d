package com.mellavan.mssclient.newoilstation.base;

import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;

/**
 * Base of the shop screens that may hold a pull-to-refresh list of D. The subclass answers the
 * refresh layout's load-more and finish callbacks.
 */
public abstract class BaseRefshActivity<T extends BasePresenter, D> extends MvpActivity<T> {

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onfinish();
}
