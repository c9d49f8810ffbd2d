/*
 * Request body for order pricing, built through setters only. It carries the store, card, tenant,
 * user, phone and order type, the 易捷币 flag, the coupon mode, the goods list and the chosen
 * coupons. Nothing here reads the fields back, so any field left unset keeps its Java default:
 * null for the Strings and lists, false for both flags.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import java.util.List;

/**
 * Request body of the order pricing call (ORDER_URL): the goods, the chosen coupons and whether
 * 易捷币 are used.
 */
public class ShopDataBean {
    private String stncode;
    private String cardnumber;
    private String tenantId;
    private String userid;
    private String mobilephone;
    private String ordertype;
    /**
     * False by default, so the body asks for no 易捷币 unless setUseYJB(true) is called.
     */
    private boolean useYJB;
    private boolean loadDicount; // true: the server picks the best coupons
    private List<Commoditys> commoditys;
    /**
     * Null until setOrderCoupons is called; both list setters store the caller's list itself, so
     * later edits to that list change this body.
     */
    private List<OrderCoupons> orderCoupons;

    public void setStncode(String stncode) {
        this.stncode = stncode;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setUseYJB(boolean useYJB) {
        this.useYJB = useYJB;
    }

    public void setLoadDicount(boolean loadDicount) {
        this.loadDicount = loadDicount;
    }

    public void setCommoditys(List<Commoditys> commoditys) {
        this.commoditys = commoditys;
    }

    public void setOrderCoupons(List<OrderCoupons> orderCoupons) {
        this.orderCoupons = orderCoupons;
    }

    /**
     * One goods to price.
     */
    public static class Commoditys {
        /**
         * This is an int here, though ShopingBagBean.DataBean keeps productid and packingcoef as
         * Strings.
         */
        private int productid;
        private String skuCode;
        private int packingcoef;
        /**
         * Defaults to 0 when setQuantity is not called.
         */
        private int quantity;
        private boolean shoppingBag;

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setPackingcoef(int packingcoef) {
            this.packingcoef = packingcoef;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setShoppingBag(boolean shoppingBag) {
            this.shoppingBag = shoppingBag;
        }
    }

    /**
     * A chosen coupon (type 0) or cash voucher (type 1).
     */
    public static class OrderCoupons {
        private String couponcode;
        /**
         * Kept as a String, so the coupon type goes as the text "0" or "1".
         */
        private String coupontype;

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        public void setCoupontype(String coupontype) {
            this.coupontype = coupontype;
        }
    }
}
