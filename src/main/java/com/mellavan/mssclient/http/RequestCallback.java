package com.mellavan.mssclient.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * 解析成 HttpResponse 的请求的回调, 都在主线程调用.
 */
public interface RequestCallback<T> {

    /** errorCode 为 200 时, 带 data */
    void success(T data);

    /** 服务器返回的错误信息 */
    void error(String message);

    /** 网络或服务器异常 */
    void onFailed(Request request, IOException e);
}
