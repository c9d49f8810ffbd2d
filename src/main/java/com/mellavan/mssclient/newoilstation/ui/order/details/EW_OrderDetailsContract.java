/*
 * Defines the contract between the order details view and its presenter. Presenter requests take
 * order and user ids and ask to delete or cancel an order, load its details, or record arrival
 * with a car number. View callbacks carry outcomes: a success flag with a message, loaded order
 * data, reason lists, car numbers, logistics data, and dialog or error prompts.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;
import com.mellavan.mssclient.newoilstation.bean.LogisticsStatusJson;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;

import java.util.List;

public interface EW_OrderDetailsContract {
    interface View extends BaseView {
        void returnReason(List<RefundReasonBean> mReasonList, int pos);
        /**
         * The flag tells success from failure, and msg carries the text to show in either case.
         */
        void deleteOrder(boolean flag, String msg);
        void cancelOrder(boolean flag, String  msg);
        void getOrderDetails(OrderListDomain orderListDomain);
        void getCarNums(List<String> list);
        void showArriveDialog(String code, int pos);
        void showCenterSuccess(String msg);
        void show500();
        /**
         * Returns the orderId and userId along with the cancel reasons; Presenter.cancelOrder
         * takes the same two ids plus the chosen content.
         */
        void returnCancleReason(List<OrderCancleReasonBean.DataBean> mReasonList, String orderId, String userId);
        // 物流详情  和 物流轨迹
        void returnLogisticsInfo(LogisticsJson.DataBean dataBean);
        void showLogiStatus(LogisticsStatusJson logistics);
    }

    interface Presenter extends BasePresenter {
        void deleteOrder(String orderId, String userId);
        void cancelOrder(String orderId, String userId, String content);
        /**
         * Takes only the order id, while deleteOrder and cancelOrder also require the user id.
         */
        void getOrderDetails(String orderId);
        void arriveWithCarNumDaoChe(String orderId, String carNum);

     }
}
