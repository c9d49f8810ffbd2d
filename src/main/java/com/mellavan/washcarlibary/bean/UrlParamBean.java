/*
 * Serializable holder for the four url parameters (user, tenant, station code and shop id), read
 * only through getters so it can travel in an Intent extra.
 */
package com.mellavan.washcarlibary.bean;

import java.io.Serializable;

/**
 * 扫码购网页跳转扫码时url里带的参数，由Gson按参数名填入，再经Intent传给扫码页
 */
public class UrlParamBean implements Serializable {

    private String userId;//用户id
    private String tenantId;//租户id
    private String stncode;//站点编号
    private String shopid;//门店id

    public String getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getStncode() {
        return stncode;
    }

    public String getShopid() {
        return shopid;
    }
}
