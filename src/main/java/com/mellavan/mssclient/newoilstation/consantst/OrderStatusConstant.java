/*
 * Defines int codes 1 to 7 for the order states the client shows, plus the OrderStatusForward
 * marker annotation, which has no members.
 */
package com.mellavan.mssclient.newoilstation.consantst;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class OrderStatusConstant {

    /**
     * With SOURCE retention, the marker is dropped at compile time and does not appear in class
     * files.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatusForward{
    }

    /*- 待支付*/
    public static final int ORDER_WAIT_PAY = 1;
    /*-  待提货*/
    public static final int ORDRR_WAIT_TAKE = 2;
    /*-  已完成*/
    public static final int ORDER_COMPLETE = 3;
    /*- 已取消*/
    public static final int ORDER_CACCEL = 4;
    /*- 已关闭*/
    public static final int ORDER_CLOSE = 5;
    /*-  待发货*/
    public static final int ORDER_WAIT_SEND = 6;
    /*-  待收货*/
    public static final int ORDER_WAIT_RECEIVE = 7;


}
