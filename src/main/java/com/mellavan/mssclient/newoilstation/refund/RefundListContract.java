/*
 * Pairs the refund list screen with its presenter. Presenter methods start loading the list,
 * applying for a refund, deleting one or withdrawing one for a user, and the view methods receive
 * each result as a parsed bean.
 */
package com.mellavan.mssclient.newoilstation.refund;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;

/**
 * 说明：退款列表的 契约类
 */
public interface RefundListContract {
    interface View extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        void setRefundList(RefundListBean refundListBean);


        void applyRefund(BaseBean baseBean);

        void deleteRefund(BaseBean baseBean);

        void returnRefund(BaseBean baseBean);
        /**
         * Gives the view a station's start coordinates, code and name.
         */
        void returnStnInfo(double latStart, double longStart, String stnCode, String stnName);
    }

    interface Presenter extends BasePresenter {
        void getRefundList(String userId, int startNo);

        void applyRefund(String userId, String billNo, String remark, String returncause);

        void deleteRefund(String userId, String returnBillNo);

        void returnRefund(String userId, String returnBillNo);

    }
}
