package com.mellavan.mssclient.newoilstation.bean.refund;

/**
 * A cancel reason to choose: its id and the text shown.
 */
public class CancelReasonBean {
    private int id;
    private String fieldDisplay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFieldDisplay() {
        return fieldDisplay;
    }

    public void setFieldDisplay(String fieldDisplay) {
        this.fieldDisplay = fieldDisplay;
    }
}
