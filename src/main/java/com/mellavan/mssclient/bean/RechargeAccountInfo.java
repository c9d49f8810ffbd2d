package com.mellavan.mssclient.bean;

public class RechargeAccountInfo {

    private String des;
    private boolean select;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
