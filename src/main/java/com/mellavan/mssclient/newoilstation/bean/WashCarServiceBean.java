/*
 * Models a car wash service item through the nested DataBean, which holds its id, SKU code, name,
 * image, package, price and version, all as Strings.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.io.Serializable;

/**
 * Has no fields of its own. Because DataBean is a static nested class, it can be created and
 * serialized without an outer instance.
 */
public class WashCarServiceBean {

    /**
     * A car wash service bought like a goods.
     */
    public static class DataBean implements Serializable {
        /**
         * With no serialVersionUID declared, Java derives one from the class shape, so adding or
         * removing fields stops earlier serialized copies from being read.
         */
        private String id;
        private String skucode;
        private String name;
        private String image;
        private String packageMdu;
        /**
         * The price is text, so it must be parsed first, for example with new
         * BigDecimal(currPrice), which throws NumberFormatException on non-numeric text.
         */
        private String currPrice;
        private String versionNumber;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSkucode() {
            return skucode;
        }

        public void setSkucode(String skucode) {
            this.skucode = skucode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPackageMdu() {
            return packageMdu;
        }

        public void setPackageMdu(String packageMdu) {
            this.packageMdu = packageMdu;
        }

        public String getCurrPrice() {
            return currPrice;
        }

        public void setCurrPrice(String currPrice) {
            this.currPrice = currPrice;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }
}
