/*
 * Response of the scan-to-buy add-to-cart call, read only through getters; the cart count arrives
 * as a string, not a number.
 */
package com.mellavan.washcarlibary.bean;

/**
 * 扫码购接口的返回：加入购物车的结果和购物车商品数量
 */
public class ScanResultInfo {

    private String status;//SUCCESS为成功
    private String message;//失败时的提示
    private String shopcount;//购物车商品数量

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getShopcount() {
        return shopcount;
    }
}
