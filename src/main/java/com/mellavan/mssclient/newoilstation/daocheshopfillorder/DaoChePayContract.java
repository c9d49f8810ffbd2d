package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.shop.PayChannelBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PayOrderBean;

/**
 * Contract between DaoChePayActivity and DaoChePayPresenter: the pay channels, the prepay call and
 * the test payment.
 */
public interface DaoChePayContract {
    interface Presenter extends BasePresenter {
        void getPayList();

        void getPay(String prebillNo, String payWay, String mUnionid, String mCsrsmy, String mAppVersion);

        void testPay(String prebillNo, String payWay);
    }

    interface View extends BaseView {
        /**
         * data is null when the channels could not be had.
         */
        void getPayList(PayChannelBean data);

        /**
         * payBackBean is null when the prepay call failed.
         */
        void getPay(PayOrderBean payBackBean, String payment);

        void testPay(boolean success, String msg);
    }
}
