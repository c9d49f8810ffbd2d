package com.mellavan.mssclient.newoilstation.orderlist.invoicedetail;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.InvoiceDetailBean;

/**
 * Contract between ApplyInvoiceDetailActivity and ApplyInvoiceDetailPresenter for one order's
 * invoice.
 */
public interface ApplyInvoiceDetailContract {
    interface Presenter extends BasePresenter {
        void getInvoiceInfo();

        void getInvoiceInfo(String unionId, String orderId);
    }

    interface View extends BaseView {
        void showSuccess(InvoiceDetailBean bean);
    }
}
