/*
 * Declares the presenter and view pair for the shop fill-order screen. Each presenter request has
 * a matching view callback: the shopping bag, placing an order, order data and the default car
 * lookup, whose result reaches the view through setDefaultCarInfo.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopingBagBean;

public interface DaoCheShopFillOrderContract {
    interface Presenter extends BasePresenter {
        void getShoppingBag(String tenantId,String siteId);

        void getPlaceAnOrder(PlaceOnOrderBean bean);

        void getData(ShopDataBean dataBean);

        /**
         * The matching result arrives as a generic RequestResultInfo for the view to interpret.
         */
        void getDefaultCarInfo(String userId, String unionId, String orgCode);
    }

    interface View extends BaseView {
        void getShoppingBag(ShopingBagBean bean);

        void getPlaceAnOrder(PlaceOnOrderBackBean bean);

        void getData(ShopFillOrderBackBean bean);

        void setDefaultCarInfo(RequestResultInfo requestResultInfo);
    }
}
