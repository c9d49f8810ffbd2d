package com.mellavan.mssclient.bean;

import java.util.List;

public class FindStnInfoNewResult {

    private int status;
    private String message;
    private List<NearbyStationInfo> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<NearbyStationInfo> getData() {
        return data;
    }

    public void setData(List<NearbyStationInfo> data) {
        this.data = data;
    }
}
