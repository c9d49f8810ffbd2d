/*
 * Holds a card-account result as plain data: a top-level msg and int retCode, plus one nested
 * DataBean that carries nineteen card fields. No method does more than read or assign one field,
 * so nothing is checked, derived or kept in step between the two levels. Until set, every String
 * field is null, every int is 0 and data is null, so a reader must check data before going into
 * it.
 */
package com.mellavan.mssclient.bean;

public class AddOilCardAccountInfo {

    /**
     * Null until setData is called; getData hands back this same reference, so changes made
     * through it show up in this object too.
     */
    private DataBean data;
    private String msg;
    /**
     * An int, unlike the String retcode inside DataBean; the two are separate fields and neither
     * is copied into or checked against the other.
     */
    private int retCode;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * Static nested class, so it can be created without an outer AddOilCardAccountInfo and holds
     * no link back to the object that stores it.
     */
    public static class DataBean {

        private String lmt_licplat;
        private String get_inv_type;
        /**
         * Five fields here are int (bonus_bal, lmt_cnttdy, lmt_sumtdy, balance, lmt_amtonce) and
         * the rest are String; an int cannot hold null, so an unset value reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int bonus_bal;
        private int lmt_cnttdy;
        private String sign;
        private String notoil_flag;
        private String retmsg;
        private String lmt_areatype;
        private String oil_name;
        private int lmt_sumtdy;
        private String card_no;
        private String province;
        private int balance;
        private String lmt_oil;
        private int lmt_amtonce;
        private String lmt_area;
        private String lmt_unit;
        private String invoice_type;
        /**
         * A String, while the outer retCode is an int; comparing the two needs a conversion, and
         * no method here does one.
         */
        private String retcode;

        public String getLmt_licplat() {
            return lmt_licplat;
        }

        public void setLmt_licplat(String lmt_licplat) {
            this.lmt_licplat = lmt_licplat;
        }

        public String getGet_inv_type() {
            return get_inv_type;
        }

        public void setGet_inv_type(String get_inv_type) {
            this.get_inv_type = get_inv_type;
        }

        public int getBonus_bal() {
            return bonus_bal;
        }

        public void setBonus_bal(int bonus_bal) {
            this.bonus_bal = bonus_bal;
        }

        public int getLmt_cnttdy() {
            return lmt_cnttdy;
        }

        public void setLmt_cnttdy(int lmt_cnttdy) {
            this.lmt_cnttdy = lmt_cnttdy;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNotoil_flag() {
            return notoil_flag;
        }

        public void setNotoil_flag(String notoil_flag) {
            this.notoil_flag = notoil_flag;
        }

        public String getRetmsg() {
            return retmsg;
        }

        public void setRetmsg(String retmsg) {
            this.retmsg = retmsg;
        }

        public String getLmt_areatype() {
            return lmt_areatype;
        }

        public void setLmt_areatype(String lmt_areatype) {
            this.lmt_areatype = lmt_areatype;
        }

        public String getOil_name() {
            return oil_name;
        }

        public void setOil_name(String oil_name) {
            this.oil_name = oil_name;
        }

        public int getLmt_sumtdy() {
            return lmt_sumtdy;
        }

        public void setLmt_sumtdy(int lmt_sumtdy) {
            this.lmt_sumtdy = lmt_sumtdy;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getBalance() {
            return balance;
        }

        /**
         * Stores the value as given with no range check, so a negative number is kept unchanged.
         */
        public void setBalance(int balance) {
            this.balance = balance;
        }

        public String getLmt_oil() {
            return lmt_oil;
        }

        public void setLmt_oil(String lmt_oil) {
            this.lmt_oil = lmt_oil;
        }

        public int getLmt_amtonce() {
            return lmt_amtonce;
        }

        public void setLmt_amtonce(int lmt_amtonce) {
            this.lmt_amtonce = lmt_amtonce;
        }

        public String getLmt_area() {
            return lmt_area;
        }

        public void setLmt_area(String lmt_area) {
            this.lmt_area = lmt_area;
        }

        public String getLmt_unit() {
            return lmt_unit;
        }

        public void setLmt_unit(String lmt_unit) {
            this.lmt_unit = lmt_unit;
        }

        public String getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }
    }
}
