/*
 * Station list response that uses status and message rather than retCode and msg, with data
 * holding NearbyStationInfo entries.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class FindStnInfoNewResult {

    private int status;
    private String message;
    private List<NearbyStationInfo> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NearbyStationInfo> getData() {
        return data;
    }
}
