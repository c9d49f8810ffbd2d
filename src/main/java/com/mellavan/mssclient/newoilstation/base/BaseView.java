package com.mellavan.mssclient.newoilstation.base;

/**
 * 所有View的基类: what a presenter and the network layer may tell a screen.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);

    /**
     * A request has finished, whatever its result.
     */
    void complete();
}
