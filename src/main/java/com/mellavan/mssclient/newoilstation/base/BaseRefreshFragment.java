package com.mellavan.mssclient.newoilstation.base;

/**
 * Base of the shop fragments that show a refreshable list of D.
 */
public abstract class BaseRefreshFragment<T extends BasePresenter, D> extends BaseFragment<T> {
}
