package com.mellavan.mssclient.bean;

/**
 * EventBus 事件: 10000 车牌变化, 10001 开户或登录成功, 10002 和 10004 来自网页.
 */
public class EventMessage {

    private int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
