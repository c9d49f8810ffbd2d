package com.mellavan.mssclient.newoilstation.bean.shop;

import com.mellavan.mssclient.bean.MyInvoiceInfo;

/**
 * The invoice choice DaoCheInvoiceActivity posts: type 1 with the chosen title (or null), 2 when
 * invoices are switched on, 3 when they are switched off.
 */
public class Event {
    private final int type;
    private final MyInvoiceInfo info;

    public Event(int type, MyInvoiceInfo info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public MyInvoiceInfo getInfo() {
        return info;
    }
}
