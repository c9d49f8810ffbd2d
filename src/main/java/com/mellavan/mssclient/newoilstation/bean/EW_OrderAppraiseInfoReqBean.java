package com.mellavan.mssclient.newoilstation.bean;

/**
 * What the order appraisal page gets back; the page shows nothing of it yet.
 */
public class EW_OrderAppraiseInfoReqBean {
}
