/*
 * Holds a goods page reply as data, which wraps a list of NewGoodItems. Each item carries its
 * listing fields plus cart state: shopNum, cartid, lube and popup. Only NewGoodItems implements
 * Serializable, so an item can sit in MapSerializable's map while the reply wrappers cannot.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a goods page call (GOODSAPP_PAGES): the goods of one category page.
 */
public class NewGoodList2 {
    /**
     * Null until set; the goods are reached through getData().getItems(), and both steps can
     * return null.
     */
    private NewGoodData data;

    public NewGoodData getData() {
        return data;
    }

    public void setData(NewGoodData data) {
        this.data = data;
    }

    public static class NewGoodData {
        /**
         * getItems returns this list itself, not a copy, so adding to it or removing from it
         * through the getter changes the reply.
         */
        private List<NewGoodItems> items;

        public List<NewGoodItems> getItems() {
            return items;
        }

        public void setItems(List<NewGoodItems> items) {
            this.items = items;
        }

        /**
         * One goods as listed, and as held in the cart with its chosen quantity shopNum.
         */
        public static class NewGoodItems implements Serializable {
            /**
             * Every field is a String or a primitive, so an item serializes with no further types.
             * The ids, skuCode and morePackageNum are Strings; compare them with equals.
             */
            private String id;
            private String skuCode;
            private String name;
            private String image;
            private String unit;
            private String ownSpec;
            /**
             * For a comma list such as "1,4", split(",") gives "1" and "4"; a single size such as
             * "4" gives one entry; calling split on null throws.
             */
            private String packageMdu; // package size, or a comma list of sizes
            private String morePackageNum; // the SKU id when the goods comes in several packages
            private String cartid; // set when the goods came from the cart
            /**
             * Prices are doubles that start at 0.0, so a price that was never set cannot be told
             * apart from 0.
             */
            private double currPrice;
            private double marketPrice;
            private double originalPrice;
            private double coinNum; // 易捷币 saving per unit
            /**
             * stockNum and shopNum are separate ints that both start at 0; setShopNum stores
             * whatever it is given, so any limit against stockNum is the caller's to apply.
             */
            private int stockNum;
            private int shopNum;
            /**
             * An int compared by value; any value other than 1 is outside the 润滑油 case.
             */
            private int lube; // 1 润滑油: bought through the lube page
            /**
             * A primitive boolean, so an item whose popup was never set reads false.
             */
            private boolean popup; // true: the package is chosen in a popup

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSkuCode() {
                return skuCode;
            }

            public void setSkuCode(String skuCode) {
                this.skuCode = skuCode;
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

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getOwnSpec() {
                return ownSpec;
            }

            public void setOwnSpec(String ownSpec) {
                this.ownSpec = ownSpec;
            }

            public String getPackageMdu() {
                return packageMdu;
            }

            public void setPackageMdu(String packageMdu) {
                this.packageMdu = packageMdu;
            }

            public String getMorePackageNum() {
                return morePackageNum;
            }

            public void setMorePackageNum(String morePackageNum) {
                this.morePackageNum = morePackageNum;
            }

            public String getCartid() {
                return cartid;
            }

            public void setCartid(String cartid) {
                this.cartid = cartid;
            }

            public double getCurrPrice() {
                return currPrice;
            }

            public void setCurrPrice(double currPrice) {
                this.currPrice = currPrice;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(double marketPrice) {
                this.marketPrice = marketPrice;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public double getCoinNum() {
                return coinNum;
            }

            public void setCoinNum(double coinNum) {
                this.coinNum = coinNum;
            }

            public int getStockNum() {
                return stockNum;
            }

            public void setStockNum(int stockNum) {
                this.stockNum = stockNum;
            }

            public int getShopNum() {
                return shopNum;
            }

            public void setShopNum(int shopNum) {
                this.shopNum = shopNum;
            }

            public int getLube() {
                return lube;
            }

            public void setLube(int lube) {
                this.lube = lube;
            }

            public boolean isPopup() {
                return popup;
            }

            public void setPopup(boolean popup) {
                this.popup = popup;
            }
        }
    }
}
