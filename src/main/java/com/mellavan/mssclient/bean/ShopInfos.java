/*
 * Models a product list reply: a success flag and one DataBean per product, holding a name,
 * picture path, price, link and a list of labels.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class ShopInfos {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String productname;
        private String picpath;
        /**
         * The price is a string, so arithmetic or sorting needs parsing first; compared as text,
         * "10" sorts before "9".
         */
        private String sellprice;
        private String jumplink;
        private List<LabelListBean> labelList;

        public String getProductname() {
            return productname;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getSellprice() {
            return sellprice;
        }

        public String getJumplink() {
            return jumplink;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        /**
         * Wraps a single labelname for each label.
         */
        public static class LabelListBean {

            private String labelname;

            public String getLabelname() {
                return labelname;
            }
        }
    }
}
