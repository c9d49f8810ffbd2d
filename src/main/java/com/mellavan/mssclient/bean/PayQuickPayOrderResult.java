/*
 * Holds a quick-pay order reply, return code and message, and defines a nested DataBean with sale
 * number, station code, car number, oil number, finish time and four int amounts.
 */
package com.mellavan.mssclient.bean;

public class PayQuickPayOrderResult {

    private int retCode;
    private String msg;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        private String saleno;
        private String stncode;
        private String carnum;
        private String oilno;
        private String finaltime;
        /**
         * Volume and the three totals are ints and can hold only whole numbers.
         */
        private int vol;
        private int ystotal;
        private int yhtotal;
        private int sstotal;

        public String getSaleno() {
            return saleno;
        }

        public String getStncode() {
            return stncode;
        }

        public String getCarnum() {
            return carnum;
        }

        public String getOilno() {
            return oilno;
        }

        public String getFinaltime() {
            return finaltime;
        }

        public int getVol() {
            return vol;
        }

        public int getYstotal() {
            return ystotal;
        }

        public int getYhtotal() {
            return yhtotal;
        }

        public int getSstotal() {
            return sstotal;
        }
    }
}
