/*
 * IOException that keeps its message in its own field and returns only that text from toString,
 * without Throwable's usual class-name prefix.
 */
package com.mellavan.mssclient.http;

import java.io.IOException;

/**
 * 请求失败时交给回调的异常, 带给用户看的提示文字.
 */
public class MyIOException extends IOException {

    private final String myMesssage;

    public MyIOException(String message) {
        super(message);
        this.myMesssage = message;
    }

    public String getMyMesssage() {
        return myMesssage;
    }

    /**
     * 直接显示给用户, 所以只返回提示文字.
     */
    @Override
    public String toString() {
        return myMesssage;
    }
}
