package com.mellavan.mssclient.newoilstation.event;

/**
 * Posted when the shop flow is left; screens holding a non-empty message close.
 */
public class EventFinish {
    private final String message;

    public EventFinish(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
