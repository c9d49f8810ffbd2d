package com.mellavan.mssclient.newoilstation.bean;

/**
 * One goods of the product page's firm order, which sends nothing yet.
 */
public class CommitGoodsBean {
}
