package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import com.mellavan.mssclient.newoilstation.base.BaseView;

public interface EWLubeView extends BaseView {

}
