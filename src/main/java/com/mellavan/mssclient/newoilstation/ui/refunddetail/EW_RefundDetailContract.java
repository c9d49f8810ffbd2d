/*
 * Declares the two sides of the refund detail flow. The presenter sends fetch, revoke and delete
 * requests keyed by a refund number, and answers each one through the view callback that has the
 * same purpose.
 */
package com.mellavan.mssclient.newoilstation.ui.refunddetail;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;

/**
 * 退款详情Contract
 */
public interface EW_RefundDetailContract {

    interface View extends BaseView {

        /**
         * The presenter passes null here when the fetch fails.
         */
        void onGetOrderRefundDetail(RefundDetailsBean bean);

        void onPostOrderRefundRevoke(boolean isSuccess, String message);

        void deleteRefund(BaseBean baseBean);
    }

    interface Presenter extends BasePresenter {

        void getOrderRefundDetail(String userId, String PCCRefundNumber);

        void postOrderRefundRevoke(String userId, String PCCRefundNumber);

        /**
         * 删除退款记录
         */
        public void deleteRefund(String userId, String returnBillNo);
    }
}
