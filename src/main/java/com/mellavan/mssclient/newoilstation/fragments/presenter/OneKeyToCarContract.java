/*
 * Defines the contract between a station screen's presenter and its view. Each Presenter method
 * starts one request, and the View receives that request's result through a matching setter.
 * Loading and error display come from the hooks inherited from BaseView. Two of the requests carry
 * caller data through to the answer unchanged.
 */
package com.mellavan.mssclient.newoilstation.fragments.presenter;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationWenAnBean;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.shopraise.bean.CategoryListBean;

import java.util.Map;

public interface OneKeyToCarContract {
    interface Presenter extends BasePresenter{
        void getStnStatus(String stnCode, String tenantId);

        /**
         * 获取商品详情
         *
         * @param siteId    站点ID
         * @param productId 商品ID
         */
        void getProductDetails(String siteId, String productId, String tenantId);

        void getStationWenAnInfo();

        //获取分类列表
        void getCategoryList(String tenantId);

        /**
         * The map is not sent with the request; it is handed back with the result through
         * setTestingRedBaoShopResult, so the view can match the answer to its own items.
         */
        void testingRedBaoShop(String stnCode, String tenantId, String productCodes, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapList);
        /**
         * productIds is likewise not sent and comes back unchanged through setRedBaoStnStatus,
         * next to the station status.
         */
        void getRedBaoStnStatus(String stnCode, String tenantId, String dateTime, String productIds);

    }

    interface View extends BaseView{
        void setStnStatus(StnStatusBean.StnStatusItemBean statusBean);


        /**
         * 设置商品详情
         *
         * @param goods 商品详情
         */
        void setProductDetails(NewGoodsBase goods);

        void setStationWenAnInfo(StationWenAnBean stationInfo);

        //设置商品分类
        void setCategoryList(CategoryListBean categoryListBean);

        //测试红包站不可使用
        void setTestingRedBaoShopResult(StationNotShopBean bean, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapList);

        void setRedBaoStnStatus(StnStatusBean.StnStatusItemBean bean,String productIds);
    }
}
