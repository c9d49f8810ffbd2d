package com.mellavan.mssclient.bean;

/**
 * EventBus 事件: 发票信息变化
 */
public class RefreshInvoiceDetail {

}
