/*
 * Shared string constants for the refund screens: order source codes, token and application-id key
 * names, and a completed-state code.
 */
package com.mellavan.mssclient.newoilstation.refund;

/**
 * 说明：退款模块常量
 */
public class RefundConstant {
    public static final String REFUND_ORDER_SOURCE_CIRIDA = "2";//次日达订单标示
    /**
     * RefundAdapter compares sourcesystem against this same "1".
     */
    public static final String REFUND_ORDER_SOURCE_DAOCHE = "1";//到车订单标示
    public static final String REFUND_NEXT_DAY_AT = "accessToken";//at
    public static final String REFUND_NEXT_DAY_RT = "refreshToken";//rt
    public static final String REFUND_NEXT_DAY_APPID = "applicationId";//应用id
    public static final String REFUND_ORDER_STATE_COMPLETE = "06";//订单已完成状态
}
