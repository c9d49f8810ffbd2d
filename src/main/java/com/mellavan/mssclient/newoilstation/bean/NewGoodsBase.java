/*
 * Holds the goods detail reply: a success flag and a message around one NewGoodBean. That bean
 * repeats the listing fields of NewGoodList2's NewGoodItems, but holds images as a list instead of
 * one string, and adds shop data, two int flags and three nested lists: its SKUs, its services and
 * its spec groups. NewGoodBean and each nested type implement Serializable, so the whole bean can
 * be written as one object, provided its lists are serializable too.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the goods detail call (GOODS_DETAIL).
 */
public class NewGoodsBase {
    /**
     * Primitive, so it reads false until set.
     */
    private boolean success;
    private String message;
    /**
     * Null until set; check it before reading the goods.
     */
    private NewGoodBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewGoodBean getData() {
        return data;
    }

    public void setData(NewGoodBean data) {
        this.data = data;
    }

    /**
     * One goods with its SKUs, services and spec template.
     */
    public static class NewGoodBean implements Serializable {
        /**
         * Besides Strings and primitives the bean holds List fields. The List interface is not
         * itself Serializable, so serializing the bean works only when the runtime lists are, as
         * ArrayList is.
         */
        private String id;
        private String skuCode;
        private String name;
        /**
         * Holds several picture addresses where NewGoodItems holds one image. getImages returns
         * the list itself, so index 0 exists only when the list is non-null and non-empty.
         */
        private List<String> images;
        private String unit;
        private String packageMdu;
        /**
         * Prices are doubles that start at 0.0, so a price that was never set reads as 0.
         */
        private double currPrice;
        private double marketPrice;
        private double originalPrice;
        /**
         * coinNum here and coinPrice in GoodsSKUDTOList are separate fields; nothing in this class
         * fills one from the other.
         */
        private double coinNum;
        /**
         * The goods' own stock; each SKU carries its own goodsStock, and the two are stored
         * independently.
         */
        private int stockNum;
        private int lube;
        private boolean popup;
        /**
         * multiSpecs and multiPackage are ints that start at 0; their values are kept as received,
         * with no check here.
         */
        private int multiSpecs;
        private int multiPackage;
        /**
         * shopName, shopProductNum and shopProductPic are plain Strings that stay null until set;
         * shopProductNum is text, not a number.
         */
        private String shopName;
        private String shopProductNum;
        private String shopProductPic;
        /**
         * Each of these three lists is null until set. The getters return the stored list, not a
         * copy, so changes made through them change this bean.
         */
        private List<ServiceNames> serviceNames;
        private List<GoodsSKUDTOList> goodsSKUDTOList;
        private List<SpecTemplate> specTemplate;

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

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPackageMdu() {
            return packageMdu;
        }

        public void setPackageMdu(String packageMdu) {
            this.packageMdu = packageMdu;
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

        public int getMultiSpecs() {
            return multiSpecs;
        }

        public void setMultiSpecs(int multiSpecs) {
            this.multiSpecs = multiSpecs;
        }

        public int getMultiPackage() {
            return multiPackage;
        }

        public void setMultiPackage(int multiPackage) {
            this.multiPackage = multiPackage;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopProductNum() {
            return shopProductNum;
        }

        public void setShopProductNum(String shopProductNum) {
            this.shopProductNum = shopProductNum;
        }

        public String getShopProductPic() {
            return shopProductPic;
        }

        public void setShopProductPic(String shopProductPic) {
            this.shopProductPic = shopProductPic;
        }

        public List<ServiceNames> getServiceNames() {
            return serviceNames;
        }

        public void setServiceNames(List<ServiceNames> serviceNames) {
            this.serviceNames = serviceNames;
        }

        public List<GoodsSKUDTOList> getGoodsSKUDTOList() {
            return goodsSKUDTOList;
        }

        public void setGoodsSKUDTOList(List<GoodsSKUDTOList> goodsSKUDTOList) {
            this.goodsSKUDTOList = goodsSKUDTOList;
        }

        public List<SpecTemplate> getSpecTemplate() {
            return specTemplate;
        }

        public void setSpecTemplate(List<SpecTemplate> specTemplate) {
            this.specTemplate = specTemplate;
        }

        /**
         * One SKU of the goods: ownSpec joins its spec values with commas.
         */
        public static class GoodsSKUDTOList implements Serializable {
            private String id;
            private String skuCode;
            private String image;
            /**
             * split(",") on a value such as "A,B" gives "A" and "B", one entry for each joined
             * spec value.
             */
            private String ownSpec;
            private double currPrice;
            private double marketPrice;
            /**
             * coinPrice belongs to this SKU only and is kept apart from the goods' coinNum.
             */
            private double coinPrice;
            /**
             * An int that starts at 0, so an SKU whose stock was never set reads as 0.
             */
            private int goodsStock;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getOwnSpec() {
                return ownSpec;
            }

            public void setOwnSpec(String ownSpec) {
                this.ownSpec = ownSpec;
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

            public double getCoinPrice() {
                return coinPrice;
            }

            public void setCoinPrice(double coinPrice) {
                this.coinPrice = coinPrice;
            }

            public int getGoodsStock() {
                return goodsStock;
            }

            public void setGoodsStock(int goodsStock) {
                this.goodsStock = goodsStock;
            }
        }

        /**
         * A service the goods comes with.
         */
        public static class ServiceNames implements Serializable {
            /**
             * The service's name is its only field and stays null until set.
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One spec group of the goods and its values.
         */
        public static class SpecTemplate implements Serializable {
            /**
             * key names the group; selected holds the group's values as Strings, is returned as
             * stored and stays null until set.
             */
            private String key;
            private List<String> selected;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public List<String> getSelected() {
                return selected;
            }

            public void setSelected(List<String> selected) {
                this.selected = selected;
            }
        }
    }
}
