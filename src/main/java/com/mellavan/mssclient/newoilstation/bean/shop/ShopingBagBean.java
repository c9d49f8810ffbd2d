/*
 * Holds the shopping bag reply: data is one DataBean with the bag's product id, SKU code, packing
 * coefficient, current price and a choice flag. All fields have plain getters and setters, and
 * data is null until set.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import java.math.BigDecimal;

/**
 * Reply of the shopping bag call: the bag the station sells.
 */
public class ShopingBagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The shopping bag goods; choice marks it as taken.
     */
    public static class DataBean {
        /**
         * This is a String here, while ShopDataBean.Commoditys takes an int productid and an int
         * packingcoef, so copying the bag into a pricing body needs a conversion.
         */
        private String productid;
        private String skuCode;
        private String packingcoef;
        /**
         * BigDecimal keeps decimal prices exact; it is null unless set.
         */
        private BigDecimal currPrice;
        private boolean choice;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getPackingcoef() {
            return packingcoef;
        }

        public void setPackingcoef(String packingcoef) {
            this.packingcoef = packingcoef;
        }

        public BigDecimal getCurrPrice() {
            return currPrice;
        }

        public void setCurrPrice(BigDecimal currPrice) {
            this.currPrice = currPrice;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }
    }
}
