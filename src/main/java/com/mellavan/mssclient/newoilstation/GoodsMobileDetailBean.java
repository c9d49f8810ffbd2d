/*
 * Plain data holder for the goods detail reply: a success flag plus a nested item whose one field
 * is the description HTML string, each with a getter and setter and no checks.
 */
package com.mellavan.mssclient.newoilstation;

/**
 * Reply of the goods detail page call (goodsmobiledetail).
 */
public class GoodsMobileDetailBean {
    private boolean success;
    /**
     * Null until setData is called; nothing here replaces it with an empty item, so callers check
     * it before reading the HTML.
     */
    private GoodsDetailItemBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public GoodsDetailItemBean getData() {
        return data;
    }

    public void setData(GoodsDetailItemBean data) {
        this.data = data;
    }

    /**
     * The goods' description page.
     */
    public static class GoodsDetailItemBean {
        private String html;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }
    }
}
