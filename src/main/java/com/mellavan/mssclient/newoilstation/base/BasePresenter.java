package com.mellavan.mssclient.newoilstation.base;

/**
 * 所有Presenter的基类: the screen starts it on resume and detaches it when destroyed.
 */
public interface BasePresenter {

    void start();

    void detachView();
}
