package com.telbelix.bean;

/**
 * Has no getters; its package-private fields can be read only from com.telbelix.bean or through
 * reflection.
 */
public class TokenRspBean {

    String token;
    long expires;//    Long    有效时间13位时间戳
    long time;//    Long    现在时间13位时间戳

    public TokenRspBean(String token, long expires, long time) {
        this.token = token;
        this.expires = expires;
        this.time = time;
    }
}
