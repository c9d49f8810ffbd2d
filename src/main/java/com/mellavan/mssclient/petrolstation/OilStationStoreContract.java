/*
 * Defines the contract between one screen and its presenter: the Presenter sends network requests
 * and the View receives the parsed results. Each request method has a matching result callback,
 * for example getBanner to setBannerResult and getStnStatus to setStnStatus, and the presenter
 * calls these back only while it still holds a view.
 */
package com.mellavan.mssclient.petrolstation;

import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.SendToCardResult;
import com.mellavan.mssclient.newoilstation.bean.StationOrderInfo;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.wholecountry.MemberInboxInfoNew;

import java.util.List;

public interface OilStationStoreContract {

    /**
     * These are the results the presenter pushes into the screen. BaseView also provides
     * showLoading, hideLoading and showError, which the presenter calls before and after its
     * requests.
     */
    interface View extends BaseView {

        void setBannerResult(List<BannerInfos.BannerData> data);

        void setUserInfo(RequestResultInfo requestResultInfo);

        void setStnStatus(StnStatusBean.StnStatusItemBean data);

        void setOrderInfo(StationOrderInfo stationOrderInfo);

        void getAddOilStation(String code, MemberInboxInfoNew memberInfoInfo);

        void confrimOrderInfo(boolean isSuccess, String message);

        void cancelWait(boolean isSuccess, String message);

        void checkUserAccessInfo(boolean hasInfo);

        void setUserIdInfo(BaseResultInfo resultInfo);

        /**
         * Receives the whole parsed response object, not a yes/no flag, so the view has to read
         * the answer out of it and cope with a null result.
         */
        void setSupportSendToCarByPhone(SendToCardResult isSupport);

    }

    /**
     * BasePresenter provides start and detachView. After detachView the presenter drops any late
     * responses instead of calling a view that has gone.
     */
    interface Presenter extends BasePresenter {

        void getBanner(String type, String baseCode);

        void getUserInfo(String custCode, String userCode);

        void getStnStatus(String stnCode, String tenantId);

        void getOrderInfo(String userId);

        void getUserIdInfo(String userId, String stncode);

        void isSupportSendToCarByPhone(String ename, String tenantId);

    }

}
