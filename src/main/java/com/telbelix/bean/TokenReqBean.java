/*
 * Holds user name, password, timestamp and sign for a token request. All four are set in the
 * constructor and exposed only through getters.
 */
package com.telbelix.bean;

public class TokenReqBean {
    String userName;
    String passWord;
    String timeStamp;
    String sign;

    public TokenReqBean(String userName, String passWord, String timeStamp, String sign) {
        this.userName = userName;
        this.passWord = passWord;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
