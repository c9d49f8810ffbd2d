/*
 * Holds one home-page promotional ad as a Realm-persisted record: an image id, the web address
 * opened on click, a display name and a flag for a new ad, each read and written through plain
 * accessors.
 */
package com.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 首页大图推广实体 & 本地数据库
 */
public class AdInfoBean extends RealmObject {

    /**
     * Realm primary key, so each key value maps to at most one stored ad.
     */
    @PrimaryKey
    private int key;
    private String imageId;//图片id
    private String webUrl;//广告点击跳转的网站url
    private boolean hasNewAd;//是否有新广告
    private String adName;//广告名称

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean isHasNewAd() {
        return hasNewAd;
    }

    public void setHasNewAd(boolean hasNewAd) {
        this.hasNewAd = hasNewAd;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
