package com.mellavan.mssclient.newoilstation.bean;

/**
 * The user id carried in the station's third-party info.
 */
public class UserIdInfo {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
