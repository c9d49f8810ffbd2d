/*
 * Wraps one DataBean whose only field is the available balance, held as text.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the 易捷币 balance call.
 */
public class NewEasyCoinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, so code that needs a number must parse it and handle null or non-numeric text.
         */
        private String availablecoins;

        public String getAvailablecoins() {
            return availablecoins;
        }

        public void setAvailablecoins(String availablecoins) {
            this.availablecoins = availablecoins;
        }
    }
}
