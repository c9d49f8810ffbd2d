package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Reply of the banner list call: retCode 1 means success.
 */
public class BannerInfos {
    private int retCode;
    private List<BannerData> data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    /**
     * One banner: its picture and the mini program page a tap opens.
     */
    public static class BannerData {
        private String imgPath;
        private String pagePath;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getPagePath() {
            return pagePath;
        }

        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }
    }
}
