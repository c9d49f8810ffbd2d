package com.mellavan.mssclient.bean;

/**
 * EventBus 事件: 0 刷新可开票记录, 1 刷新已绑定加油卡.
 */
public class MessageEvent {

    public int type;
}
