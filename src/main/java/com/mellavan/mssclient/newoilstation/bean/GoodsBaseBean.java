package com.mellavan.mssclient.newoilstation.bean;

/**
 * Posted to make the goods rows redraw; it carries nothing.
 */
public class GoodsBaseBean {
}
