package com.mellavan.mssclient.newoilstation.ui.order.details;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;

/**
 * Presenter of the shop order list page; the page loads nothing yet.
 */
public class EW_ShopOrderPresenter implements BasePresenter {

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
    }
}
