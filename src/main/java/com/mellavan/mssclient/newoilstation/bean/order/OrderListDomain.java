/*
 * Groups one order-detail reply into lists of order heads, goods lines and discounts, plus a
 * single invoice record, with plain getters and setters. Every field stays null until set. The
 * getters return the stored lists themselves, so callers must check for null, and any change they
 * make shows in this object.
 */
package com.mellavan.mssclient.newoilstation.bean.order;

import java.util.List;

/**
 * One order's details: its head, goods, discounts and invoice.
 */
public class OrderListDomain {
    private List<OcOrderBean> ocOrder;
    private List<OcOrderdetailsBean> ocOrderdetails;
    private List<OcOrderdiscountsBean> ocOrderdiscounts;
    /**
     * Unlike the other three fields, a single object rather than a list.
     */
    private IcInvoiceinfo ocInvoiceinfo1;

    public List<OcOrderBean> getOcOrder() {
        return ocOrder;
    }

    public void setOcOrder(List<OcOrderBean> ocOrder) {
        this.ocOrder = ocOrder;
    }

    public List<OcOrderdetailsBean> getOcOrderdetails() {
        return ocOrderdetails;
    }

    public void setOcOrderdetails(List<OcOrderdetailsBean> ocOrderdetails) {
        this.ocOrderdetails = ocOrderdetails;
    }

    public List<OcOrderdiscountsBean> getOcOrderdiscounts() {
        return ocOrderdiscounts;
    }

    public void setOcOrderdiscounts(List<OcOrderdiscountsBean> ocOrderdiscounts) {
        this.ocOrderdiscounts = ocOrderdiscounts;
    }

    public IcInvoiceinfo getOcInvoiceinfo1() {
        return ocInvoiceinfo1;
    }

    public void setOcInvoiceinfo1(IcInvoiceinfo ocInvoiceinfo1) {
        this.ocInvoiceinfo1 = ocInvoiceinfo1;
    }
}
