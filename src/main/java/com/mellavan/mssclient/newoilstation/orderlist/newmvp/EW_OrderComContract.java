/*
 * Declares the view and presenter roles for an order-result screen: the presenter is asked for a
 * lubricant order result by bill number and user id, and the view reports loading, errors and
 * success.
 */
package com.mellavan.mssclient.newoilstation.orderlist.newmvp;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;

public interface EW_OrderComContract {

    interface View extends BaseView {

        void showLoading();

        void dissLoading();

        void showError(String msg);

        void showSuccess(String data);

    }

    interface Presenter extends BasePresenter {

        // 请求润滑订单结果信息
        void reqLubeResult(String billno, String userid);

    }

}
