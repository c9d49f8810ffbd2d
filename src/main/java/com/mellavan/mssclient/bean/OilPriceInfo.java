/*
 * Holds, in its nested DataBean, one oil name and its price as a double; the outer class has no
 * fields of its own.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class OilPriceInfo {


    public static class DataBean {

        private String oilName;
        private double price;

        public String getOilName() {
            return oilName;
        }

        public double getPrice() {
            return price;
        }
    }
}
