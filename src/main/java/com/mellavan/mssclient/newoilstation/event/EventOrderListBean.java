package com.mellavan.mssclient.newoilstation.event;

/**
 * Asks the order list pages to switch to a tab and reload from the first page.
 */
public class EventOrderListBean {
    private final int tab;
    private final int status;

    public EventOrderListBean(int tab, int status) {
        this.tab = tab;
        this.status = status;
    }

    public int getTab() {
        return tab;
    }
}
