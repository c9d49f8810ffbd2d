/*
 * View callback for the logistics screen, through which the presenter delivers parsed tracking
 * data.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;

public interface DpLogisticsView extends BaseView {
    void returnLogisticsInfo(LogisticsJson dpLogisticsBean);
}
