package com.mellavan.mssclient.newoilstation.event;

/**
 * Posted when an order changed (paid, invoiced); order screens reload it. boillId is the bill
 * number when the sender knows it.
 */
public class EventOrderRefresh {
    private boolean refresh;
    private String boillId;

    public EventOrderRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public EventOrderRefresh(String boillId) {
        this.refresh = true;
        this.boillId = boillId;
    }

    public String getBoillId() {
        return boillId;
    }
}
