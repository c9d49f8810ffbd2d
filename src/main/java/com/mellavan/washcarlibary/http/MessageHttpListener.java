package com.mellavan.washcarlibary.http;

/**
 * 网络请求结果的回调，在发请求的线程上调用
 */
public interface MessageHttpListener {

    /**
     * @param requsestCode 发请求时给的标签
     * @param isSuccess    是否拿到了返回
     * @param message      返回的内容，失败时为null
     */
    void httpMessageHandle(int requsestCode, boolean isSuccess, String message);
}
