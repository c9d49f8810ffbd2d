/*
 * Holds the cart list reply as nested plain holders: the reply carries a DataBean, which holds two
 * lists. The normal list has one entry per station, each with its own delivery details and goods
 * list, while the invalid list is flat. There is no logic here. Every getter returns the held
 * reference itself, so a list or object taken from the bean and then edited changes the bean too.
 */
package com.mellavan.mssclient.shopraise.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of the cart list call: the goods in the cart by station, and those no longer sold.
 */
public class ShopStoreNameBean {
    /**
     * An int that stays 0 when never set, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    private String message;
    /**
     * Null until set; callers must check it before asking for either list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same DataBean object, not a copy.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One entry per station, so counting or totalling goods walks two levels: the stations,
         * then each station's shopCartItems.
         */
        private List<NormalProductItemsBean> normalProductItems;
        /**
         * Kept apart from the normal list and not grouped by station.
         */
        private List<InvalidProductItemsBean> invalidProductItems;

        /**
         * May be null when never set, as opposed to an empty list.
         */
        public List<NormalProductItemsBean> getNormalProductItems() {
            return normalProductItems;
        }

        public void setNormalProductItems(List<NormalProductItemsBean> normalProductItems) {
            this.normalProductItems = normalProductItems;
        }

        public List<InvalidProductItemsBean> getInvalidProductItems() {
            return invalidProductItems;
        }

        public void setInvalidProductItems(List<InvalidProductItemsBean> invalidProductItems) {
            this.invalidProductItems = invalidProductItems;
        }

        /**
         * The cart goods of one station, with its delivery address; manage and ischeck are the
         * screen's choices.
         */
        public static class NormalProductItemsBean {
            /**
             * Identifies the station a group of cart goods belongs to; tenantid sits alongside it
             * for the same group.
             */
            private String stncode;
            private String tenantid;
            private String stnname;
            /**
             * The station's own address, as opposed to the receipt fields below, which describe
             * where goods are delivered.
             */
            private String address;
            /**
             * Coordinates are held as text, so a caller must parse them and handle null or
             * non-numeric values itself.
             */
            private String latitude;
            private String longitude;
            private String producttype; // 00 自提 01 配送
            /**
             * Province, city, district and street are separate fields here; nothing in this bean
             * joins them into receiptaddress.
             */
            private String province;
            private String city;
            private String district;
            private String street;
            private String receiptaddress;
            private String receiptname;
            private String receiptmobile;
            /**
             * BigDecimal holds money exactly. Compare such values with compareTo rather than
             * equals, because equals also compares scale: 5.0 and 5.00 are not equal by equals.
             */
            private BigDecimal totalPrice;
            private BigDecimal yjbUsePrice;
            /**
             * A boolean field starts as false, so a freshly built group is unchecked until it is
             * set.
             */
            private boolean ischeck;
            /**
             * The group's manage flag is separate from each item's manage flag; setting one does
             * not change the others.
             */
            private boolean manage;
            private List<ShopCartItemsBean> shopCartItems;

            public String getStncode() {
                return stncode;
            }

            public String getTenantid() {
                return tenantid;
            }

            public void setTenantid(String tenantid) {
                this.tenantid = tenantid;
            }

            public void setStncode(String stncode) {
                this.stncode = stncode;
            }

            public String getStnname() {
                return stnname;
            }

            public void setStnname(String stnname) {
                this.stnname = stnname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getProducttype() {
                return producttype;
            }

            public void setProducttype(String producttype) {
                this.producttype = producttype;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getReceiptaddress() {
                return receiptaddress;
            }

            public void setReceiptaddress(String receiptaddress) {
                this.receiptaddress = receiptaddress;
            }

            public String getReceiptname() {
                return receiptname;
            }

            public void setReceiptname(String receiptname) {
                this.receiptname = receiptname;
            }

            public String getReceiptmobile() {
                return receiptmobile;
            }

            public void setReceiptmobile(String receiptmobile) {
                this.receiptmobile = receiptmobile;
            }

            public BigDecimal getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(BigDecimal totalPrice) {
                this.totalPrice = totalPrice;
            }

            public BigDecimal getYjbUsePrice() {
                return yjbUsePrice;
            }

            public void setYjbUsePrice(BigDecimal yjbUsePrice) {
                this.yjbUsePrice = yjbUsePrice;
            }

            /**
             * The name follows the JavaBean rule for boolean getters, is plus the capitalised
             * property, so the property it exposes is called ischeck.
             */
            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public boolean isManage() {
                return manage;
            }

            public void setManage(boolean manage) {
                this.manage = manage;
            }

            /**
             * Returns the group's own list, which may be null, so adding to or removing from it
             * changes this group.
             */
            public List<ShopCartItemsBean> getShopCartItems() {
                return shopCartItems;
            }

            public void setShopCartItems(List<ShopCartItemsBean> shopCartItems) {
                this.shopCartItems = shopCartItems;
            }

            /**
             * One goods in the cart.
             */
            public static class ShopCartItemsBean {
                /**
                 * id, productid and sku are three separate identifiers; none is derived from
                 * another here.
                 */
                private String id;
                private String productid;
                private String sku;
                private String productName;
                private String productPic;
                private String units;
                /**
                 * packingcoef, quantity, stockNum and goodsStatus are ints that default to 0 when
                 * never set.
                 */
                private int packingcoef;
                /**
                 * Nothing in this bean ties quantity to stockNum; any limit has to be applied by
                 * the code that sets it.
                 */
                private int quantity;
                private int stockNum;
                private int goodsStatus;
                /**
                 * Prices are BigDecimal and null when never set. A line total needs BigDecimal
                 * arithmetic, for example saleprice 3.50 times BigDecimal.valueOf(quantity 2)
                 * gives 7.00.
                 */
                private BigDecimal saleprice;
                private BigDecimal marketprice;
                private BigDecimal yjbDeductPrice;
                /**
                 * A boolean defaulting to false; isStatus below exposes it under the property name
                 * status.
                 */
                private boolean status;
                /**
                 * The item's own manage flag, independent of the flag on its station group.
                 */
                private boolean manage;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProductid() {
                    return productid;
                }

                public void setProductid(String productid) {
                    this.productid = productid;
                }

                public String getSku() {
                    return sku;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductPic() {
                    return productPic;
                }

                public void setProductPic(String productPic) {
                    this.productPic = productPic;
                }

                public String getUnits() {
                    return units;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public int getPackingcoef() {
                    return packingcoef;
                }

                public void setPackingcoef(int packingcoef) {
                    this.packingcoef = packingcoef;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public int getStockNum() {
                    return stockNum;
                }

                public void setStockNum(int stockNum) {
                    this.stockNum = stockNum;
                }

                public int getGoodsStatus() {
                    return goodsStatus;
                }

                public void setGoodsStatus(int goodsStatus) {
                    this.goodsStatus = goodsStatus;
                }

                public BigDecimal getSaleprice() {
                    return saleprice;
                }

                public void setSaleprice(BigDecimal saleprice) {
                    this.saleprice = saleprice;
                }

                public BigDecimal getMarketprice() {
                    return marketprice;
                }

                public void setMarketprice(BigDecimal marketprice) {
                    this.marketprice = marketprice;
                }

                public BigDecimal getYjbDeductPrice() {
                    return yjbDeductPrice;
                }

                public void setYjbDeductPrice(BigDecimal yjbDeductPrice) {
                    this.yjbDeductPrice = yjbDeductPrice;
                }

                /**
                 * Named by the JavaBean rule for boolean getters, so the property is status.
                 */
                public boolean isStatus() {
                    return status;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }

                public boolean isManage() {
                    return manage;
                }

                public void setManage(boolean manage) {
                    this.manage = manage;
                }
            }
        }

        /**
         * A cart goods that can no longer be bought.
         */
        public static class InvalidProductItemsBean {
            /**
             * Carries only a name, a picture and goodsStatus; it has no id, quantity or price
             * field like the normal cart goods do.
             */
            private String productName;
            private String productPic;
            private int goodsStatus;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductPic() {
                return productPic;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            /**
             * Defaults to 0 when never set, like the same field on the normal cart goods.
             */
            public int getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }
        }
    }
}
