package com.mellavan.mssclient.newoilstation.bean;

/**
 * Type of the invoice picker's unused list of invoices.
 */
public class InvoiceBean {
}
