/*
 * Defines the MVP contract for the product detail screen. The presenter fetches details or places
 * an order, and the view receives one parsed goods item, which the presenter sends as null when
 * the request or parsing fails, or an error message.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.CommitGoodsBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;

import java.util.List;

public interface ProductDetailsContract {

    interface Presenter extends BasePresenter{
        void getProductDetails(String SiteID,String ProductID,String tenantId);
        void firmOrder(String SiteID,String UserId,String ProductID,String Phone,String tenantId,List<CommitGoodsBean> commitGoods);
    }

    interface View extends BaseView {
        void getProductDetails(NewGoodsBase.NewGoodBean newGoodsBeanList);
        void error(String result);
    }
}
