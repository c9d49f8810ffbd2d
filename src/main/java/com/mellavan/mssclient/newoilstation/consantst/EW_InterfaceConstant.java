/*
 * Holds the endpoint URLs and request keys for the shop order service. Each URL is built once,
 * when the class loads, by appending a fixed path to EW_Constant.Daoche_BASEURL, so changing that
 * base moves every endpoint together. Order, refund, reason and invoice paths share BASE_URL; the
 * upload endpoint uses a different service prefix.
 */
package com.mellavan.mssclient.newoilstation.consantst;

import com.mellavan.mssclient.constants.EW_Constant;

/**
 * 道车电商接口类
 */
public final class EW_InterfaceConstant {
    /**
     * Each group base below ends with a slash, so names join without extra separators; for example
     * ORDER_DETAILS becomes the base followed by "/omsop/api/order/getOrderDetails".
     */
    private static final String BASE_URL = EW_Constant.Daoche_BASEURL + "/omsop/api/";
    /* 订单 */
    public static final String ORDER_BASE_URL = BASE_URL + "order/";
    /**
     * 订单详情
     */
    public final static String ORDER_DETAILS = ORDER_BASE_URL + "getOrderDetails";
    /**
     * 删除商城订单
     */
    public final static String ORDER_DELETE = ORDER_BASE_URL + "delOrder";
    /**
     * 取消商城订单
     */
    public final static String ORDER_CANCEL = ORDER_BASE_URL + "cancelOrder";
    /**
     * 催单
     */
    public final static String ARRIVED_STN = ORDER_BASE_URL + "urgentOrder";
    /**
     * 预约订单确定到站
     */
    public final static String ORDER_CONFIRM = ORDER_BASE_URL + "confirm";

    /* 退款 */
    public static final String REFUND_BASE_URL = BASE_URL + "returnOrder/";
    /**
     * Detail queries sit under the returnDetail segment, while the other refund calls sit under
     * returnOrder.
     */
    public static final String REFUND_DETAILS_BASE_URL = BASE_URL + "returnDetail/";
    /**
     * 获取未确认的退货信息
     */
    public final static String REFUND_UNCONFIRM = REFUND_BASE_URL + "unconfirm";
    /**
     * 申请退货单列表中退货详情
     */
    public final static String REFUND_QUERY_DETAILS = REFUND_DETAILS_BASE_URL + "queryList";
    /**
     * 申请退货单详情页中(保存）
     */
    public final static String REFUND_SAVE = REFUND_BASE_URL + "save";
    /**
     * 申请退货单详情页中(保存和确认)
     */
    public final static String REFUND_SAVEANDCONFIRM = REFUND_BASE_URL + "saveAndConfirm";

    /* 文件上传 */
    public static final String UPDATELOAD_URL = EW_Constant.Daoche_BASEURL + "/pmsop/api/aliyun/oss/updateload";

    /* 退款原因 */
    public static final String REASON_BASE_URL = BASE_URL + "reason/";
    /**
     * 订单原因集合(未分页)
     */
    public final static String REASON_QUERY = REASON_BASE_URL + "findOrderReturnReasonListNoPage";

    public static final String BILLNO = "billno";

    /**
     * Request key whose value is RESON_TYPE_USER (0) or RESON_TYPE_SHOP (1).
     */
    public static final String RESON_TYPE = "type";

    public static final int RESON_TYPE_USER = 0;

    public static final int RESON_TYPE_SHOP = 1;

    /**
     * 发票
     */
    public static final String INVOICE_BASE_URL = BASE_URL + "invoice/";
    public static final String INVOICE_APPLY = INVOICE_BASE_URL + "invoiceApply";
}
