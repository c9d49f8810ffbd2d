/*
 * Defines the MVP contract for the after-sale application screen. The presenter submits the
 * application, uploads photos, loads return reasons and fetches refund details. The view receives
 * one callback per request, plus order details.
 */
package com.mellavan.mssclient.newoilstation.ui.applyaftersale;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;

import java.io.File;
import java.util.List;

public interface EW_ApplyAfterSaleContract {
    interface Presenter extends BasePresenter {
        void postApplyAfterSale(ApplyAfterSaleRequestBodyBean bodyBean);

        /**
         * @title 文件上传
         */
        void fileUpload(List<File> list);

        /**
         * @title 退货原因
         */
        void cancelReson();

        /**
         * 获取退款详情
         *
         * @param orderId
         */
        void getOrderRefundDetail(String orderId, String returnbillno);

    }

    interface View extends BaseView {
        /**
         * success is true with the server's string payload, or false with the error message.
         */
        void onPostApplyAfterSale(boolean success, String msg);

        /**
         * @title 文件上传回调
         */
        void fileUpload(List<String> list);

        /**
         * 退货原因
         *
         * @param mReasonList
         */
        void returnReason(List<RefundReasonBean> mReasonList);

        /**
         * 退款详情
         */
        void onGetOrderRefundDetail(RefundDetailsBean refundDetailsBean);

        /**
         * Filled by the presenter's getOrderDetails, which is not declared in the Presenter
         * interface, so callers need the concrete presenter type.
         */
        void getOrderDetails(OrderListDomain listDomain);
    }
}
