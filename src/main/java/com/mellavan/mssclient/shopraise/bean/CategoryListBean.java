package com.mellavan.mssclient.shopraise.bean;

import java.util.List;

/**
 * Reply of the goods category list call.
 */
public class CategoryListBean {
    private List<CategoryInfo> data;

    public List<CategoryInfo> getData() {
        return data;
    }

    public void setData(List<CategoryInfo> data) {
        this.data = data;
    }

    /**
     * One goods category (a tab of the 一键到车 shop).
     */
    public static class CategoryInfo {
        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
