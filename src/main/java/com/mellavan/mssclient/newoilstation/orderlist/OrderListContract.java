/*
 * Declares both sides of the order-list screen's presenter-view pair. The presenter starts page
 * requests and drive-up arrival calls. The view receives loading state, order rows, refund and
 * cancellation reasons, dialogs and result messages in return.
 */
package com.mellavan.mssclient.newoilstation.orderlist;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;

import java.util.List;

public interface OrderListContract {

    interface Presenter extends BasePresenter {

        /**
         * pageNum selects the page of orders to request, sent along with the two version values.
         */
        void startAllOrder(int versionNo,String version,int pageNum);

        void arriveWithCarNumDaoChe(String orderId,String carNum);
    }

    interface View extends BaseView {
        @Override
        void showLoading();

        void showLatLon(String lon, double latitude, double Longitude);

        void loadMoreFalse();

        void disLoading();

        /**
         * Receives the order rows of one fetched page as a list.
         */
        void showView(List<NewOrderListBean.OrderDataBean.OrderListInfoBean> bean);

        void getCarNums(List<String> strings);

        void showCenterSuccess(String msg);

        void pageAdd();

        void returnReason(List<RefundReasonBean> bean, int type);

        void returnCancleReason(List<OrderCancleReasonBean.DataBean> reason, String platformOrderId, String payOrderId);

        void showArriveDialog(String data,int type);

        void showAddService(String applicationId, double rt, double at, boolean isShow);

        void show500();

        /**
         * Lets the presenter ask the view whether the current request is its first one.
         */
        boolean isFirstRequest();

        void showSuccess(String list_one_content);
    }


}
