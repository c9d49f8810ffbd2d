package com.mellavan.mssclient.newoilstation.ui.order.details;

import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.GoodsBaseBean;

import java.util.List;

/**
 * Contract of the shop order list page.
 */
public interface EW_ShopOrderContract {
    interface View extends BaseView {
        void getOrderList(List<GoodsBaseBean> goodsBaseBeans);
    }
}
