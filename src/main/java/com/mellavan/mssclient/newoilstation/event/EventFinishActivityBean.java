package com.mellavan.mssclient.newoilstation.event;

/**
 * Posted once an order is paid; the shop screens behind the result page close on a non-empty
 * message.
 */
public class EventFinishActivityBean {
    private final String message;

    public EventFinishActivityBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
