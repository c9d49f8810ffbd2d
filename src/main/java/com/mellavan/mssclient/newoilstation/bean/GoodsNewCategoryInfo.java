/*
 * Wraps the store goods reply as data, which holds a list of Items, each with a name, an image and
 * two prices; none of these types implements Serializable.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Reply of the store's goods call.
 */
public class GoodsNewCategoryInfo {
    /**
     * Null until set; reaching the goods takes getData().getList(), and both steps can return
     * null.
     */
    private CategoryInfo data;

    public CategoryInfo getData() {
        return data;
    }

    public void setData(CategoryInfo data) {
        this.data = data;
    }

    public static class CategoryInfo {
        /**
         * getList returns this list itself, not a copy, so changes made through it change the
         * reply.
         */
        private List<Items> list;

        public List<Items> getList() {
            return list;
        }

        public void setList(List<Items> list) {
            this.list = list;
        }

        /**
         * One goods of the store.
         */
        public static class Items {
            private String name;
            private String image;
            /**
             * Both prices are doubles that start at 0.0, so a price that was never set cannot be
             * told apart from a price of 0.
             */
            private double currPrice;
            private double marketPrice;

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
        }
    }
}
