/*
 * Holds one delivery address as four Strings, from province down through city and area to the
 * street address. Any part left unset is null, which matters wherever the parts are joined into
 * one line.
 */
package com.mellavan.mssclient.newoilstation.bean.address;

/**
 * A delivery address; CommonUtils joins its parts in order.
 */
public class AddressBean {
    private String province;
    private String city;
    private String area;
    private String address;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
