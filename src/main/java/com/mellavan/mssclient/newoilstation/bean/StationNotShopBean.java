/*
 * Wraps the stock check reply: code and message at the top, and data holding the goods that cannot
 * be sold, each with its SKU code, name, picture and a stockStatus number. The holders have no
 * logic. A caller reaches each entry through getData() then getProductStockList(), and either may
 * return null when nothing was set.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Reply of the goods stock check (TESTING_GOODS_SHOP): the goods that cannot be sold now.
 */
public class StationNotShopBean {
    private int code;
    private String message;
    private NotShopBean data;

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

    public NotShopBean getData() {
        return data;
    }

    public void setData(NotShopBean data) {
        this.data = data;
    }

    public static class NotShopBean {
        /**
         * Null and empty both leave nothing to list, so iterate only after a null check.
         */
        private List<ProductStockList> productStockList;

        public List<ProductStockList> getProductStockList() {
            return productStockList;
        }

        public void setProductStockList(List<ProductStockList> productStockList) {
            this.productStockList = productStockList;
        }

        /**
         * A goods that cannot be sold, and why.
         */
        public static class ProductStockList {
            /**
             * skuCode is the only code-like field per entry; name and picture are free-text
             * Strings.
             */
            private String skuCode;
            private String productName;
            private String productPic;
            /**
             * An int, so a missing status reads 0, which is none of the three listed codes.
             */
            private int stockStatus; // 1 售罄 2 下架 3 库存不足

            public String getSkuCode() {
                return skuCode;
            }

            public void setSkuCode(String skuCode) {
                this.skuCode = skuCode;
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

            public int getStockStatus() {
                return stockStatus;
            }

            public void setStockStatus(int stockStatus) {
                this.stockStatus = stockStatus;
            }
        }
    }
}
