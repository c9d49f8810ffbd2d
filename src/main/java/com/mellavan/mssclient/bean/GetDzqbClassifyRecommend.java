/*
 * Wraps a response in a msg, a retCode and a single DataBean holding nine int counters grouped as
 * month, yesterday and accumulative figures. It only stores and returns values; no totals are
 * computed and no retCode value is interpreted here.
 */
package com.mellavan.mssclient.bean;

public class GetDzqbClassifyRecommend {

    private String msg;
    private DataBean data;
    /**
     * An int that reads 0 when never set, so an absent code cannot be told apart from a code of 0.
     */
    private int retCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The counters come in three groups of three: a plain total plus Bs and Ws variants for month
     * and accumulative, and a plain total plus Bs and Ys variants for yesterday. Getter and setter
     * names follow the field names exactly, and nothing here checks that a group's parts add up to
     * its total.
     */
    public static class DataBean {
        /**
         * Each counter is an int, so values are whole numbers and default to 0 when not supplied.
         */
        private int monthTotal;
        private int monthTotalBs;
        private int monthTotalWs;
        private int yesterdayTotal;
        private int yesterdayTotalBs;
        private int yesterdayTotalYs;
        private int accumulativeTotal;
        private int accumulativeTotalBs;
        private int accumulativeTotalWs;

        public int getMonthTotal() {
            return monthTotal;
        }

        public void setMonthTotal(int monthTotal) {
            this.monthTotal = monthTotal;
        }

        public int getMonthTotalBs() {
            return monthTotalBs;
        }

        public void setMonthTotalBs(int monthTotalBs) {
            this.monthTotalBs = monthTotalBs;
        }

        public int getMonthTotalWs() {
            return monthTotalWs;
        }

        public void setMonthTotalWs(int monthTotalWs) {
            this.monthTotalWs = monthTotalWs;
        }

        public int getYesterdayTotal() {
            return yesterdayTotal;
        }

        public void setYesterdayTotal(int yesterdayTotal) {
            this.yesterdayTotal = yesterdayTotal;
        }

        public int getYesterdayTotalBs() {
            return yesterdayTotalBs;
        }

        public void setYesterdayTotalBs(int yesterdayTotalBs) {
            this.yesterdayTotalBs = yesterdayTotalBs;
        }

        public int getYesterdayTotalYs() {
            return yesterdayTotalYs;
        }

        public void setYesterdayTotalYs(int yesterdayTotalYs) {
            this.yesterdayTotalYs = yesterdayTotalYs;
        }

        public int getAccumulativeTotal() {
            return accumulativeTotal;
        }

        public void setAccumulativeTotal(int accumulativeTotal) {
            this.accumulativeTotal = accumulativeTotal;
        }

        public int getAccumulativeTotalBs() {
            return accumulativeTotalBs;
        }

        public void setAccumulativeTotalBs(int accumulativeTotalBs) {
            this.accumulativeTotalBs = accumulativeTotalBs;
        }

        public int getAccumulativeTotalWs() {
            return accumulativeTotalWs;
        }

        public void setAccumulativeTotalWs(int accumulativeTotalWs) {
            this.accumulativeTotalWs = accumulativeTotalWs;
        }
    }
}
