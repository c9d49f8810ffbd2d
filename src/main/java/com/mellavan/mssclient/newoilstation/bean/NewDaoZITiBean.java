/*
 * Holds a page title and a list of TitleArr entries, each a String type and a url.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Texts of the 到店 page: its title and titled links (type "2" is the web page).
 */
public class NewDaoZITiBean {
    private String title;
    /**
     * Null until set; getTitleArr returns the list itself, not a copy.
     */
    private List<TitleArr> titleArr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TitleArr> getTitleArr() {
        return titleArr;
    }

    public void setTitleArr(List<TitleArr> titleArr) {
        this.titleArr = titleArr;
    }

    public static class TitleArr {
        /**
         * A String, so test it with "2".equals(type), which also copes with null; == on strings
         * compares references.
         */
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
