package com.mellavan.mssclient.bean;

import java.util.List;

public class BaseAddoilCardInfo {

    private int retCode;
    private String msg;
    private int card_num;
    private List<AddoilCardInfoNew> data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCard_num() {
        return card_num;
    }

    public void setCard_num(int card_num) {
        this.card_num = card_num;
    }

    public List<AddoilCardInfoNew> getData() {
        return data;
    }

    public void setData(List<AddoilCardInfoNew> data) {
        this.data = data;
    }
}
