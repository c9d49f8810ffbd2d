/*
 * Splits a station screen into a request side and a result side. Presenter methods take plain
 * string ids and codes and start work. View methods are the hooks that receive results as beans, a
 * banner list, booleans or strings. The red-packet requests also take a MemParamBean object, and
 * getAddoilOrder is the only request that takes an int.
 */
package com.mellavan.mssclient.newoilstation;

import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.QueryOrderInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.bean.MemParamBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.SendToCardResult;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationOrderInfo;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.wholecountry.MemberInboxInfoNew;

import java.util.List;

public interface AddOilStationContract {
    /**
     * Ids and codes are passed as strings, not parsed at this layer.
     */
    interface Presenter extends BasePresenter {
        void getAddOilStation(String tenantid, String memcardnum, String accessid);

        void getOrderInfo(String userId);

        void getBanner(String adverttype, String orgCode);

        void testingShop(String stnCode, String tenantId, String productIds);


        void getProductDetails(String siteid, String productid, String tenantid);


        void getUserIdInfo(String userId, String stnCode);

        void getUserInfo(String mchCode, String sysUserCode);

        void checkUserAccessInfo(String tenantId, String stnCode, String carNum);

        void getToken(String appId, String tenantId, String unionId);


        void cancelWait(String stnCode);


        void isSupportSendToCarByPhone(String ename, String tenantid);

        void getMemParam(String tenantId);

        void getStnStatus(String stnCode, String tenantId);

        void confrimOrderInfo(String saleno, String tenantid);


        /**
         * Both red-packet queries take the MemParamBean from setMemParam. Variant 3 also takes the
         * swtid and the chosen pids and reports to setShopRed3.
         */
        void getShopRed2(String userId, String stnCode, MemParamBean memParamBean);

        void getShopRed3(String userId, String stnCode, String swtid, String pid, MemParamBean memParamBean);

        /**
         * type is the only non-string request parameter in this interface.
         */
        void getAddoilOrder(String saleno, String tenantid, int type);

        void testingRedBaoShop(String stnCode, String organCode, String productCode);

        void getRedBaoStnStatus(String stnCode, String tenantId);

        void getYijie(String token, String unionId, String cardnumber);
    }

    interface View extends BaseView {
        void getAddOilStation(String status, MemberInboxInfoNew memberInboxInfo);

        void setOrderInfo(StationOrderInfo orderInfo);

        void setTestingShop(StationNotShopBean data);

        void setProductDetails(NewGoodsBase.NewGoodBean goodData);


        void setUserIdInfo(BaseResultInfo result);

        void setUserInfo(RequestResultInfo resultInfo);

        /**
         * Receives the BannerData list itself, not the wrapping BannerInfos.
         */
        void setBannerResult(List<BannerInfos.BannerData> bannerList);

        /**
         * Reports only pass or fail, with no detail.
         */
        void checkUserAccessInfo(boolean result);

        void setSupportSendToCarByPhone(SendToCardResult baseEntity);

        /**
         * A flag plus a message string; confrimOrderInfo uses the same shape.
         */
        void cancelWait(boolean fag, String result);

        void confrimOrderInfo(boolean flag, String result);

        /**
         * Gets a single StnStatusItemBean, while setRedBaoStnStatus gets the whole StnStatusBean.
         */
        void setStnStatus(StnStatusBean.StnStatusItemBean status);

        void setMemParam(MemParamBean memParamBean);

        void setShopRed2(DaoDianRedBean bean);

        void setShopRed3(DaoDianRedBean bean);

        void getTokent(String token);

        /**
         * An int flag comes alongside the order bean.
         */
        void getAddoilOrder(QueryOrderInfo queryOrderInfo, int flag);

        void setTestingRedBaoShop(StationNotShopBean bean);

        void setRedBaoStnStatus(StnStatusBean baseResult);

        void getYijie(String yijie);

    }
}
