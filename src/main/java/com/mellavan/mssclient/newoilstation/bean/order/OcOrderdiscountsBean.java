package com.mellavan.mssclient.newoilstation.bean.order;

/**
 * One discount of an order; the details page shows none of its fields.
 */
public class OcOrderdiscountsBean {
}
