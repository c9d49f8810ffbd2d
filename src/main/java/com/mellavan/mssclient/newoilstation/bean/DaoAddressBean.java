/*
 * Holds one delivery address as seven String fields in a static nested class that implements
 * Serializable, so it can be written with Java serialization.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.io.Serializable;

/**
 * Only a namespace for DaoAddressItem; it has no state of its own.
 */
public class DaoAddressBean {

    /**
     * A delivery address.
     */
    public static class DaoAddressItem implements Serializable {
        /**
         * Each field is a String and stays null until set, so plain concatenation of the parts
         * prints the word null for any missing one. Being static, the nested class serializes
         * without an outer DaoAddressBean instance.
         */
        private String name;
        private String mobilephone;
        private String province;
        private String city;
        private String area;
        private String street;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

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

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
