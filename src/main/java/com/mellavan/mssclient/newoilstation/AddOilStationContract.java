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

/**
 * Presenter and View pair for the station flow. Each Presenter request reports back through a View
 * method of matching name, e.g. getMemParam to setMemParam and getToken to getTokent.
 */
public interface AddOilStationContract {
    /**
     * Ids and amounts are passed as strings, not parsed at this layer.
     */
    interface Presenter extends BasePresenter {
        void getAddOilStation(String addoilstationkey, String usrId, String source);

        void getOrderInfo(String orderid);

        void getBanner(String positionNumber, String UserId);

        void testingShop(String usrId, String orderid, String amount);


        void getProductDetails(String username, String orderid, String amount);


        void getUserIdInfo(String usrId, String grp);

        void getUserInfo(String username, String source);

        void checkUserAccessInfo(String cardno, String username, String source);

        void getToken(String username, String source, String amount);


        void cancelWait(String orderid);


        void isSupportSendToCarByPhone(String siteNo, String phone);

        void getMemParam(String orderid);

        void getStnStatus(String usrId, String orderid);

        void confrimOrderInfo(String usrId, String amount);


        /**
         * Both red-packet queries take the MemParamBean from setMemParam. Variant 3 also takes two
         * amounts and reports to setShopRed3.
         */
        void getShopRed2(String usrId, String orderid, MemParamBean memParamBean);

        void getShopRed3(String usrId, String orderid, String amount1, String amount2, MemParamBean memParamBean);

        /**
         * The result comes back to View.getAddoilOrder together with an int flag.
         */
        void getAddoilOrder(String userId, String stationsnid, int continueTime);

        void testingRedBaoShop(String usrid, String orderid, String amount);

        void getRedBaoStnStatus(String stationnsnid, String amount);

        void getYijie(String orderid, String amount, String source);
    }

    /**
     * Methods named getX here deliver results and return nothing; they are not queries.
     */
    interface View extends BaseView {
        void getAddOilStation(String result1, MemberInboxInfoNew result);

        void setOrderInfo(StationOrderInfo orderInfo);

        void setTestingShop(StationNotShopBean baseOrderInfo);

        void setProductDetails(NewGoodsBase.NewGoodBean baseOrderInfo);


        void setUserIdInfo(BaseResultInfo result);

        void setUserInfo(RequestResultInfo resultInfo);

        void setBannerResult(List<BannerInfos.BannerData> bannerList);

        void checkUserAccessInfo(boolean result);

        void setSupportSendToCarByPhone(SendToCardResult baseEntity);

        /**
         * cancelWait and confrimOrderInfo both report an outcome flag plus a result string.
         */
        void cancelWait(boolean fag, String result);

        void confrimOrderInfo(boolean flag, String result);

        void setStnStatus(StnStatusBean.StnStatusItemBean status);

        void setMemParam(MemParamBean status);

        void setShopRed2(DaoDianRedBean bean);

        void setShopRed3(DaoDianRedBean bean);

        void getTokent(String token);

        void getAddoilOrder(QueryOrderInfo queryOrderInfo, int flag);

        void setTestingRedBaoShop(StationNotShopBean bean);

        void setRedBaoStnStatus(StnStatusBean baseResult);

        void getYijie(String yijie);

    }
}
