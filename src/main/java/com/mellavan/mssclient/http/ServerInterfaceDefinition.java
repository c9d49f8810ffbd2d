/*
 * Holds the endpoint addresses the client posts to, each built by appending a path to
 * EW_Constant.NO_CAR_URL when the class is initialized.
 */
package com.mellavan.mssclient.http;

import com.mellavan.mssclient.constants.EW_Constant;

public class ServerInterfaceDefinition {

    /**
     * Unlike the others, this is not a URL but a class name and a method name joined by a comma.
     */
    public static final String FIND_STN_INFO = "com.ptpec.mobile.service.bjhttp.BjCarService,findStnInfoNew";

    // 无加油购二次确认接口
    public static final String CONFIRM_ORDER_INFO = EW_Constant.NO_CAR_URL + "api/confirmOrderInfo.action";

    // 发票开具申请HTTP接口
    public static final String INVOICE_CHANGE_APPLICATION = EW_Constant.NO_CAR_URL + "invoice/invoiceChangeApplication.action";

    // 根据加油用户ID查询用户状态HTTP接口
    public static final String QUERY_USER_GAS_STATUS = EW_Constant.NO_CAR_URL + "api/queryUserGasStatus.action";

    // 查询订单信息
    public static final String QUERY_ORDER_INFO = EW_Constant.NO_CAR_URL + "api/queryOrderInfo.action";

    // 加油顾客通行证下单接口
    public static final String USER_ACCESS = EW_Constant.NO_CAR_URL + "api/userAccess.action";
}
