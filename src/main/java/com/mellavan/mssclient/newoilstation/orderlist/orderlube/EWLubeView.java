package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.newoilstation.base.BaseView;

public interface EWLubeView extends BaseView {

    /** The lubricant service booked (存在润滑订单): its station, status, code and times. */
    void showLubeInfo(JSONObject data);
}
