/*
 * Response wrapper for the cards found for the user; card_num is a separate count next to data,
 * and nothing forces it to equal the list's size.
 */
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

    public String getMsg() {
        return msg;
    }

    public int getCard_num() {
        return card_num;
    }

    public List<AddoilCardInfoNew> getData() {
        return data;
    }
}
