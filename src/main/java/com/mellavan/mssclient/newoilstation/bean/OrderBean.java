package com.mellavan.mssclient.newoilstation.bean;

/**
 * Item type of the shop order list page, which lists nothing yet.
 */
public class OrderBean {
}
