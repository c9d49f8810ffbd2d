/*
 * Holds the invoice detail reply: a status code and message around one DataBean with the invoice's
 * strings, an int state and a BigDecimal amount. There are only getters and setters; no field is
 * checked or derived.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.math.BigDecimal;

/**
 * Reply of the order invoice detail call: code 200 means it was found.
 */
public class InvoiceDetailBean {
    /**
     * A primitive int, so code reads 0 until set, never 200 by default; message stays null until
     * set.
     */
    private int code;
    private String message;
    /**
     * Null until set; check it before reading any DataBean field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One order's invoice: its title, amount, state (billingstatus) and PDF.
     */
    public static class DataBean {
        /**
         * The ids are Strings, so compare them with equals rather than ==.
         */
        private String id;
        private String orderid;
        private String billno;
        /**
         * A primitive int: an absent state reads as 0 and cannot be told apart from a 0 that was
         * sent.
         */
        private int billingstatus;
        private String title;
        private String taxtariff;
        private String taxaddr;
        private String taxphone;
        private String taxbankname;
        private String taxbankaccount;
        /**
         * The only exact-decimal field: BigDecimal keeps every digit, unlike the double prices of
         * the goods beans. Compare amounts with compareTo, because equals also counts scale, so
         * 10.0 and 10.00 are not equal.
         */
        private BigDecimal taxamount;
        private String connents;
        /**
         * receiveuser and email are kept as given; no format is checked here.
         */
        private String receiveuser;
        private String email;
        private String remark;
        /**
         * A plain String with no format check, so a caller opening the PDF must handle null or
         * empty text.
         */
        private String pdfaddr;
        /**
         * Kept as text; any date arithmetic needs the caller to parse it first.
         */
        private String updatetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public int getBillingstatus() {
            return billingstatus;
        }

        public void setBillingstatus(int billingstatus) {
            this.billingstatus = billingstatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTaxtariff() {
            return taxtariff;
        }

        public void setTaxtariff(String taxtariff) {
            this.taxtariff = taxtariff;
        }

        public String getTaxaddr() {
            return taxaddr;
        }

        public void setTaxaddr(String taxaddr) {
            this.taxaddr = taxaddr;
        }

        public String getTaxphone() {
            return taxphone;
        }

        public void setTaxphone(String taxphone) {
            this.taxphone = taxphone;
        }

        public String getTaxbankname() {
            return taxbankname;
        }

        public void setTaxbankname(String taxbankname) {
            this.taxbankname = taxbankname;
        }

        public String getTaxbankaccount() {
            return taxbankaccount;
        }

        public void setTaxbankaccount(String taxbankaccount) {
            this.taxbankaccount = taxbankaccount;
        }

        public BigDecimal getTaxamount() {
            return taxamount;
        }

        public void setTaxamount(BigDecimal taxamount) {
            this.taxamount = taxamount;
        }

        public String getConnents() {
            return connents;
        }

        public void setConnents(String connents) {
            this.connents = connents;
        }

        public String getReceiveuser() {
            return receiveuser;
        }

        public void setReceiveuser(String receiveuser) {
            this.receiveuser = receiveuser;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPdfaddr() {
            return pdfaddr;
        }

        public void setPdfaddr(String pdfaddr) {
            this.pdfaddr = pdfaddr;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
