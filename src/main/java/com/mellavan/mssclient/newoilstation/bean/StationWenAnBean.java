/*
 * Holds a list of text sets, one per button on the station page, each with its button key, button
 * label, main title and subtitle. Items are plain Strings with no logic, and the list may be null
 * when nothing was set.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Reply of the station texts call (STATION_WEN_AN).
 */
public class StationWenAnBean {
    private List<StationWenAnItemBean> data;

    public List<StationWenAnItemBean> getData() {
        return data;
    }

    public void setData(List<StationWenAnItemBean> data) {
        this.data = data;
    }

    /**
     * The texts of one button of the station page ("button1" 到店, "button2" 到车).
     */
    public static class StationWenAnItemBean {
        /**
         * This value, not the item's position in the list, tells which button an item belongs to.
         */
        private String button;
        private String buttonName;
        private String mainTitle;
        private String subTitle;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
