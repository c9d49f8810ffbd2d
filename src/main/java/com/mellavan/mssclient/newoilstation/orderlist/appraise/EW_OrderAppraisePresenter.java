/*
 * Presenter for the appraisal contract, providing reqAppraiseInfo and BasePresenter's start and
 * detachView, all with empty bodies.
 */
package com.mellavan.mssclient.newoilstation.orderlist.appraise;

public class EW_OrderAppraisePresenter implements EW_OrderAppraiseContract.Presenter {


    @Override
    public void reqAppraiseInfo() {

    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }
}
