/*
 * Contract linking the payment-state presenter, which queries by user, bill and pre-bill number,
 * to a view that shows loading and receives the parsed state.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;

public interface PayOrderStateContact {
    interface Presenter extends BasePresenter {
        void getOrderPayState(String unionId,String billNo,String pre_billno);
    }
    interface View extends BaseView {
        void setOrderPayState(PayOrderState state);
        void showLoading();
        void hideLoading();
    }
}
