/*
 * Describes one selectable recharge amount with a label and a select flag, all mutable through
 * setters.
 */
package com.mellavan.mssclient.bean;

/**
 * 充值金额选项, amount 单位为分
 */
public class RechargeAccountInfo {

    private String des;
    /**
     * Being an int, the amount is capped at 2147483647 in the stated unit.
     */
    private int amount;
    private boolean select;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
