/*
 * Implements the order-result presenter role and keeps the view passed to its constructor in a
 * public field.
 */
package com.mellavan.mssclient.newoilstation.orderlist.newmvp;

public class EW_OrderComPresenter implements EW_OrderComContract.Presenter {

    public EW_OrderComContract.View mView;

    public EW_OrderComPresenter(EW_OrderComContract.View view) {
        mView = view;
    }

    @Override
    public void reqLubeResult(String billno, String userid) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }

}
