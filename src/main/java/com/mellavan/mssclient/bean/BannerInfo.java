/*
 * Describes one banner entry (equipment OS and size, image path and URL, sort position) as a
 * Parcelable, so it can travel in Intents or Bundles; writeToParcel writes four strings and then
 * the sorts int, and the Parcel constructor reads them back in the same order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements Parcelable {

    /**
     * equipOs : Android
     * equipSize : WHITEHITE
     * imgUrl : www.baidu.com
     * sorts : 1
     */

    private String equipOs;
    private String equipSize;
    private String imgPath;
    private String imgUrl;
    private int sorts;

    /**
     * This Parcel constructor is public, so other code can rebuild a BannerInfo from a Parcel
     * directly; its read order must keep matching writeToParcel.
     */
    public BannerInfo(Parcel in) {
        equipOs = in.readString();
        equipSize = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        sorts = in.readInt();
    }

    /**
     * Leaves every string null and sorts at 0, so an instance is filled through the setters
     * afterwards.
     */
    public BannerInfo() {

    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    public String getEquipOs() {
        return equipOs;
    }

    public void setEquipOs(String equipOs) {
        this.equipOs = equipOs;
    }

    public String getEquipSize() {
        return equipSize;
    }

    public void setEquipSize(String equipSize) {
        this.equipSize = equipSize;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(equipOs);
        dest.writeString(equipSize);
        dest.writeString(imgPath);
        dest.writeString(imgUrl);
        dest.writeInt(sorts);
    }
}
