/*
 * Defines distinct int codes 1 to 8 for refund states, alongside the RefundStatusReverse marker
 * annotation.
 */
package com.mellavan.mssclient.newoilstation.consantst;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RefundStatusConstant {
    /**
     * SOURCE retention means the compiler discards this marker, so reflection cannot read it.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefundStatusReverse {
    }

    /**
     * Unlike the string codes in EW_OrderConstant, these are plain ints, so one switch can handle
     * them.
     */
    public static final int REFUND_STATUS_CLOSE = 1;// 已关闭
    public static final int REFUND_STATUS_REFUSE = 2;// 已拒绝
    public static final int REFUND_STATUS_ING = 3;// 退款中
    public static final int REFUND_STATUS_ED = 4;// 已退款
    public static final int REFUND_STATUS_WAIT = 5;// 待退款
    public static final int TRFUND_STATUS_FAIL = 6;// 退款失败
    public static final int REFUND_WAIT_CHECK_RECEIVE = 7;// 待检查收货
    public static final int REFUND_STATUS_REFUSE_GOODS = 8;// 拒绝收货
}
