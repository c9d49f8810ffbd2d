/*
 * Holds one top option for station search. The int action and the label are read-only; the select
 * flag is the only field with a setter.
 */
package com.mellavan.mssclient.bean;

public class SearchStationTopInfo {

    private int action;
    private String des;
    private boolean select;

    public int getAction() {
        return action;
    }

    public String getDes() {
        return des;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
