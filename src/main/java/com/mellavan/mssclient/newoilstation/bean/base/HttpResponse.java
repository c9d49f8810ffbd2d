package com.mellavan.mssclient.newoilstation.bean.base;

/**
 * Envelope of the order service's replies: errorCode 200 means success, and data then holds the
 * result; otherwise errorMsg tells why.
 */
public class HttpResponse<T> {
    private int errorCode;
    private String errorMsg;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
