/*
 * Holds one petrol station's details as a mutable bean that can be passed between Android
 * components inside a Parcel. Code outside reads and changes the 39 fields only through plain
 * getters and setters. writeToParcel flattens every field in a fixed order, and the Parcel
 * constructor rebuilds them in the same order. Android finds the static CREATOR to turn a received
 * Parcel back into an object, so the two field sequences must always match one to one.
 */
package com.mellavan.mssclient.petrolstation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable, so an instance can be put into an Intent or Bundle and restored on the
 * other side.
 */
public class HomeOilStationInfo implements Parcelable {


    /**
     * Leaves every field at its Java default: false, 0, 0.0 or null. The one exception is hours,
     * which starts as an empty string.
     */
    public HomeOilStationInfo() {
    }

    /**
     * A Parcel stores values without their field names, so this constructor works only because it
     * reads in exactly the order writeToParcel writes. If a field is added, removed or moved in
     * one method but not the other, every later value shifts. For example, a string read where a
     * long was written gives garbage or an exception. Booleans travel as one byte, and any
     * non-zero byte is read as true.
     */
    protected HomeOilStationInfo(Parcel in) {
        account = in.readByte() != 0;
        address = in.readString();
        contactemail = in.readString();
        contactname = in.readString();
        contactphone = in.readString();
        // createdate and updatetime travel as raw longs, so their units stay whatever the setter
        // was given.
        createdate = in.readLong();
        creator = in.readString();
        distance = in.readDouble();
        fopentime = in.readString();
        // A null written with writeString comes back as null here. That means hours can be null
        // after a round trip even though its initializer is an empty string.
        hours = in.readString();
        intelligence = in.readByte() != 0;
        // Latitude and longitude are sent with writeDouble and come back with full double
        // precision.
        latitude = in.readDouble();
        logo = in.readString();
        longitude = in.readDouble();
        oiltypes = in.readString();
        openstatus = in.readInt();
        phone = in.readString();
        positions = in.readString();
        privatestn = in.readByte() != 0;
        refuelingcode = in.readByte() != 0;
        remark = in.readString();
        reserve1 = in.readString();
        reserve2 = in.readString();
        reserve3 = in.readString();
        servicesItem = in.readString();
        shortname = in.readString();
        sorts = in.readInt();
        status = in.readInt();
        stncode = in.readString();
        stnfax = in.readString();
        stnid = in.readString();
        stnname = in.readString();
        tenantid = in.readString();
        updatetime = in.readLong();
        updateuser = in.readString();
        zipcode = in.readString();
        disAmount = in.readString();
        keyToCar = in.readByte() != 0;
        // stationDistance is the last value on both sides, matching the final write in
        // writeToParcel.
        stationDistance = in.readString();
    }


    /**
     * Holds a String distance that is separate from the numeric distance field. Both are
     * parcelled, and neither is calculated from the other inside this class.
     */
    public String getStationDistance() {
        return stationDistance;
    }

    public void setStationDistance(String stationDistance) {
        this.stationDistance = stationDistance;
    }

    /**
     * Android looks up this public static field by name to rebuild instances. newArray only
     * allocates the array, leaving every slot null until createFromParcel fills it.
     */
    public static final Creator<HomeOilStationInfo> CREATOR = new Creator<HomeOilStationInfo>() {
        @Override
        public HomeOilStationInfo createFromParcel(Parcel in) {
            return new HomeOilStationInfo(in);
        }

        @Override
        public HomeOilStationInfo[] newArray(int size) {
            return new HomeOilStationInfo[size];
        }
    };



    /**
     * The boolean fields account, intelligence, privatestn, refuelingcode and keyToCar each take
     * up one byte in the Parcel.
     */
    private boolean account;
    private String address;
    private String contactemail;
    private String contactname;
    private String contactphone;
    private long createdate;
    private String creator;
    /**
     * Stored as a double, unlike the String stationDistance, so the two can hold different
     * representations of a distance.
     */
    private double distance;
    private String fopentime;
    /**
     * The only field with an initializer, so a bean built with the no-arg constructor returns an
     * empty string rather than null until setHours is called.
     */
    private String hours = "";
    private boolean intelligence;
    private double latitude;
    private String logo;
    private double longitude;
    private String oiltypes;
    private int openstatus;
    private String phone;
    private String positions;
    private boolean privatestn;
    private boolean refuelingcode;
    private String remark;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String servicesItem;
    private String shortname;
    private int sorts;
    private int status;
    private String stncode;
    private String stnfax;
    private String stnid;
    private String stnname;
    private String tenantid;
    private long updatetime;
    private String updateuser;
    private String zipcode;
    /**
     * Kept as a String, so no number formatting or rounding happens in this class.
     */
    private String disAmount;
    private boolean keyToCar;
    private String stationDistance;

    public boolean isAccount() {
        return account;
    }

    public void setAccount(boolean account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactemail() {
        return contactemail;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getFopentime() {
        return fopentime;
    }

    public void setFopentime(String fopentime) {
        this.fopentime = fopentime;
    }

    public String getHours() {
        return hours;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setHours(String hours) {
        this.hours = hours;
    }

    public boolean isIntelligence() {
        return intelligence;
    }

    public void setIntelligence(boolean intelligence) {
        this.intelligence = intelligence;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOiltypes() {
        return oiltypes;
    }

    public void setOiltypes(String oiltypes) {
        this.oiltypes = oiltypes;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public boolean isPrivatestn() {
        return privatestn;
    }

    public void setPrivatestn(boolean privatestn) {
        this.privatestn = privatestn;
    }

    public boolean isRefuelingcode() {
        return refuelingcode;
    }

    public void setRefuelingcode(boolean refuelingcode) {
        this.refuelingcode = refuelingcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getServicesItem() {
        return servicesItem;
    }

    public void setServicesItem(String servicesItem) {
        this.servicesItem = servicesItem;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStncode() {
        return stncode;
    }

    public void setStncode(String stncode) {
        this.stncode = stncode;
    }

    public String getStnfax() {
        return stnfax;
    }

    public void setStnfax(String stnfax) {
        this.stnfax = stnfax;
    }

    public String getStnid() {
        return stnid;
    }

    public void setStnid(String stnid) {
        this.stnid = stnid;
    }

    public String getStnname() {
        return stnname;
    }

    public void setStnname(String stnname) {
        this.stnname = stnname;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(String disAmount) {
        this.disAmount = disAmount;
    }

    public boolean isKeyToCar() {
        return keyToCar;
    }

    public void setKeyToCar(boolean keyToCar) {
        this.keyToCar = keyToCar;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them and ignores flags, since
     * nothing nested is written. For example, with account true and intelligence false, the first
     * byte is 1 and the eleventh value is byte 0, after address, three contact strings,
     * createdate, creator, distance, fopentime and hours.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The (byte)(account ? 1 : 0) form pairs with readByte() != 0 in the constructor, so true
        // always becomes 1 and comes back as true.
        dest.writeByte((byte) (account ? 1 : 0));
        dest.writeString(address);
        dest.writeString(contactemail);
        dest.writeString(contactname);
        dest.writeString(contactphone);
        dest.writeLong(createdate);
        dest.writeString(creator);
        dest.writeDouble(distance);
        dest.writeString(fopentime);
        dest.writeString(hours);
        dest.writeByte((byte) (intelligence ? 1 : 0));
        dest.writeDouble(latitude);
        dest.writeString(logo);
        dest.writeDouble(longitude);
        dest.writeString(oiltypes);
        dest.writeInt(openstatus);
        dest.writeString(phone);
        dest.writeString(positions);
        dest.writeByte((byte) (privatestn ? 1 : 0));
        dest.writeByte((byte) (refuelingcode ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(reserve1);
        dest.writeString(reserve2);
        dest.writeString(reserve3);
        dest.writeString(servicesItem);
        dest.writeString(shortname);
        dest.writeInt(sorts);
        dest.writeInt(status);
        dest.writeString(stncode);
        dest.writeString(stnfax);
        dest.writeString(stnid);
        dest.writeString(stnname);
        dest.writeString(tenantid);
        dest.writeLong(updatetime);
        dest.writeString(updateuser);
        dest.writeString(zipcode);
        dest.writeString(disAmount);
        dest.writeByte((byte) (keyToCar ? 1 : 0));
        // This last write must stay paired with the last read. A new field has to be appended at
        // the end of both methods together, or every later value will be read into the wrong
        // field.
        dest.writeString(stationDistance);
    }
}
