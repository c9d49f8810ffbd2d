/*
 * Defines how the appraisal screen and its presenter talk to each other. The presenter offers
 * reqAppraiseInfo, and the view offers repAppraiseInfo, which takes an
 * EW_OrderAppraiseInfoReqBean.
 */
package com.mellavan.mssclient.newoilstation.orderlist.appraise;

import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.EW_OrderAppraiseInfoReqBean;

public interface EW_OrderAppraiseContract {


    interface Presenter extends BasePresenter {
        void reqAppraiseInfo();
    }

    interface View extends BaseView {
        void repAppraiseInfo(EW_OrderAppraiseInfoReqBean orderAppraiseInfoReqBean);
    }
}
