package com.mellavan.mssclient.newoilstation.event;

/**
 * Posted when a refund was applied for, revoked or deleted; refund and order screens reload or
 * close.
 */
public class EventRefundRefresh {
    private final boolean refresh;

    public EventRefundRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
