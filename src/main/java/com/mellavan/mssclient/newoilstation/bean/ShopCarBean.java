package com.mellavan.mssclient.newoilstation.bean;

/**
 * Posted when the cart changed; the station screens keep the latest one.
 */
public class ShopCarBean {
}
