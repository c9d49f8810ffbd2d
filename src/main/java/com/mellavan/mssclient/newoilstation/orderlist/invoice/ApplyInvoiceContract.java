package com.mellavan.mssclient.newoilstation.orderlist.invoice;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;

/**
 * Contract between ApplyInvoiceActivity and ApplyInvoicePresenter for applying for a shop order's
 * invoice.
 */
public interface ApplyInvoiceContract {
    interface Presenter extends BasePresenter {
        void getInvoiceInfo();

        void applyInvoice(JSONObject jsonObject);
    }

    interface View extends BaseView {
        void showSuccess(String success);
    }
}
