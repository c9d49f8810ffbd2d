/*
 * Collects the string codes that the order screens compare with server fields: device and payment
 * identifiers, order, refund and logistics states, shop types, appointment states, invoice
 * actions, return methods and order types. Every value is a String, so checks must use equals and
 * keep leading zeros; "01" (ORDER_STATUS_WAIT) and "1" (STATE_LOGIST_1) are different codes. Many
 * groups reuse the same short value, so a code only has meaning together with the field it was
 * read from.
 */
package com.mellavan.mssclient.newoilstation.consantst;

/**
 * Holds only static constants and no state. Declaration order does not follow code order:
 * ORDER_STATUS_CANEL is "09" but is declared before "06" to "08", and REFUND_STATUS_07 is declared
 * before 06 and 00, so look values up by name, not by position. The refund kind has two encodings:
 * ORDER_REFUND_TYPE_1 and _2 use "0" and "1", while REFUND_1 and REFUND_2 use "1" and "2" for
 * refund-only and return-with-refund. Order types mix one-digit codes "1" to "4" with the
 * two-digit "00" and "01".
 */
public final class EW_OrderConstant {

    /**
     * 终端标识：APP
     */
    public static final String DEVICE_APP = "app";
    /**
     * 终端标识：PC
     */
    public static final String DEVICE_PC = "pc";
    /**
     * 支付方式：微信
     */
    public static final String PAY_TYPE_WECHAT = "05001057";
    /**
     * 支付方式：支付宝
     */
    public static final String PAY_TYPE_AILIPAY = "05001203";
    /**
     * 支付方式：钱包
     */
    public static final String PAY_TYPE_WALLET = "02001014";

    /**
     * 订单状态：待支付
     */
    public static final String ORDER_STATUS_PAY = "00";
    /**
     * 订单状态：待接单
     */
    public static final String ORDER_STATUS_WAIT = "01";
    /**
     * 订单状态：打印中
     */
    public static final String ORDER_STATUS_PRINTING = "02";
    /**
     * 订单状态：备货中
     */
    public static final String ORDER_STATUS_STOCKUP = "03";
    /**
     * 订单状态：待送货
     */
    public static final String ORDER_STATUS_DELIVERY = "04";
    /**
     * 订单状态：配送中
     */
    public static final String ORDER_STATUS_DELIVERYING = "05";
    /**
     * 订单状态: 已取消 (待接单，打印中，暂停服务)
     */
    public static final String ORDER_STATUS_CANEL = "09";
    /**
     * 订单状态：已发货
     */
    public static final String ORDER_STATUS_COMPLETE = "06";
    /**
     * 订单状态： 已拒单
     */
    public static final String ORDER_STATUS_REFUSE = "07";
    /**
     * 订单状态：已关闭
     */
    public static final String ORDER_STATUS_CLOSE = "08";
    /**
     * 非自收的订单状态，从小票获取数据，因为在列表页中这种状态下返回的是 点击按钮取消订单进入
     * a.备货中，b.待送货，c.配送中
     */
    public static final String ORDER_STATUS_WAIT_SEND_GOODS = "10";
    /**
     * 订单状态：异常订单
     */
    public static final String ORDER_STATUS_ERRO = "10";


    /**
     * 订单退单状态：仅退款
     */
    public static final String ORDER_REFUND_TYPE_1 = "0";
    /**
     * 订单退单状态：退货退款
     */
    public static final String ORDER_REFUND_TYPE_2 = "1";

    /**
     * 退单状态：待退货
     */
    public static final String REFUND_STATUS_01 = "01";
    /**
     * 退单状态：已确认待退货
     */
    public static final String REFUND_STATUS_02 = "02";
    /**
     * 退单状态：待审核,收货商品
     */
    public static final String REFUND_STATUS_03 = "03";
    /**
     * 退单状态： 退款中
     */
    public static final String REFUND_STATUS_04 = "04";
    /**
     * 退单状态：退货成功
     */
    public static final String REFUND_STATUS_05 = "05";
    /**
     * 退单状态：退款完成
     */
    public static final String REFUND_STATUS_07 = "07";
    /**
     * 退单状态：拒绝退货
     */
    public static final String REFUND_STATUS_06 = "06";
    /**
     * 退单状态：拒绝退款
     */
    public static final String REFUND_STATUS_00 = "00";
    /**
     * 退单状态：自动退款失败（仅退款）
     */
    public static final String REFUND_STATUS_601 = "601";
    /**
     * 退单状态：自动退款失败（退货退款已支付商品快递费）
     */
    public static final String REFUND_STATUS_602 = "602";
    /**
     * 退单状态：自动退款失败（已关闭订单）
     */
    public static final String REFUND_STATUS_603 = "603";
    /**
     * 退单状态：自动退款失败（已接受订单）
     */
    public static final String REFUND_STATUS_604 = "604";
    /**
     * 退单状态：自动退款失败（已完成订单）
     */
    public static final String REFUND_STATUS_605 = "605";
    /**
     * 退单状态：自动退款失败（已关闭订单（第三方店铺））
     */
    public static final String REFUND_STATUS_606 = "606";
    /**
     * 退单状态：自动退款失败（非仅退款）
     */
    public static final String REFUND_STATUS_607 = "607";
    /**
     * 退单状态：自动退款失败（仅退款，且订单为已发货状态）
     */
    public static final String REFUND_STATUS_608 = "608";
    /**
     * 退单状态：退款失败（非仅退款，且订单已发货）
     */
    public static final String REFUND_STATUS_609 = "609";

    /**
     * 物流信息：已下单
     */
    public static final String STATE_LOGIST_0 = "0";
    /**
     * 物流信息：配货中
     */
    public static final String STATE_LOGIST_1 = "1";
    /**
     * 物流信息：已揽收
     */
    public static final String STATE_LOGIST_2 = "2";
    /**
     * 物流信息：运输中
     */
    public static final String STATE_LOGIST_3 = "3";
    /**
     * 物流信息：送货中
     */
    public static final String STATE_LOGIST_4 = "4";
    /**
     * 物流信息：已签收
     */
    public static final String STATE_LOGIST_5 = "5";
    /**
     * 物流信息：已取消
     */
    public static final String STATE_LOGIST_6 = "6";
    /**
     * 物流信息：特殊件取消
     */
    public static final String STATE_LOGIST_7 = "7";
    /**
     * 订单申请状态：申请列表
     */
    public static final String APPLY_TYPE_LIST = "1";
    /**
     * 订单申请状态：申请详情
     */
    public static final String APPLY_TYPE_DETAILS = "2";


    /**
     * 自营自配自收
     */
    public static final String SHOP_TYPE_self_support_self_match_self_collect = "1";
    /**
     * 自营自配共享自收
     */
    public static final String SHOP_TYPE_self_support_self_match_common_collect = "2";
    /**
     * 自营合作（自配）
     */
    public static final String SHOP_TYPE_self_support_he_match = "3";
    /**
     * 第三方(电商平台但不支持瘾卡)
     */
    public static final String SHOP_TYPE_third_part = "4";
    /**
     * 站外普通商户
     */
    public static final String SHOP_TYPE_border_out = "5";
    /**
     * 预约订单状态：已生成
     */
    public static final String ORDER_APPT_SERVICE_STATUS_0 = "0";

    /**
     * 预约订单状态：到达服务站
     */
    public static final String ORDER_APPT_SERVICE_STATUS_2 = "2";
    /**
     * 预约订单状态：待支付(已下单)
     */
    public static final String ORDER_APPT_SERVICE_STATUS_1 = "1";

    /**
     * 预约订单状态：已完成
     */
    public static final String ORDER_APPT_SERVICE_STATUS_3 = "3";
    /**
     * 生成发票
     */
    public static final String INVOICE_NEW = "1";
    /**
     * 不生成发票
     */
    public static final String INVOICE_NO_NEW = "0";
    /**
     * 1:撤销
     */
    public static final String INVOICE_AGAIN_1 = "1";
    /**
     * 2:暂停
     */
    public static final String INVOICE_AGAIN_2 = "2";
    /**
     * 3：确认
     */
    public static final String INVOICE_AGAIN_3 = "3";
    /**
     * 4：删除
     */
    public static final String INVOICE_AGAIN_4 = "4";
    /**
     * 5开票
     */
    public static final String INVOICE_AGAIN_5 = "5";
    /**
     * 开票，预开票
     */
    public static final String INVOICE_AGAIN_0 = "0";
    /**
     * 测试站点
     */
    public static final String TEST_STNCODE = "30251497";
    /**
     * 测试订单号
     */
    public static final String ORDER_NO = "20191128101125084614400";
    /**
     * 测试用户号
     */
    public static final String USER_NO = "e466c606a0464c62b9d03f88107890e3";
    /**
     * 测试退单号
     */
    public static final String REFUND_NO = "201912141205779709619736576";
    /**
     * 仅退款
     */
    public static final String REFUND_1 = "1";
    /**
     * 退货退款
     */
    public static final String REFUND_2 = "2";
    /**
     * 到店自取
     */
    public static final String BACK_TYPE_1 = "1";
    /**
     * 上门收货
     */
    public static final String BACK_TYPE_2 = "2";
    /**
     * 快递邮寄
     */
    public static final String BACK_TYPE_3 = "3";
    /**
     * 五级订单
     */
    public static final String ORDER_TYPE_1 = "1";
    /**
     * 快充
     */
    public static final String ORDER_TYPE_2 = "2";
    /**
     * 纯快递
     */
    public static final String ORDER_TYPE_3 = "3";

    /**
     * 订单类型，快递+加油
     */
    public static final String ORDER_TYPE_4 = "4";
    /**
     * 加油
     */
    public static final String ORDER_TYPE_00 = "00";
    /**
     * 虚拟商品
     */
    public static final String ORDER_TYPE_01 = "01";


}
