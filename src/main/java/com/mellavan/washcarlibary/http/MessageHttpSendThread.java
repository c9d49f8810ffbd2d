/*
 * Makes one GET request on its own thread by passing the url, tag, application and listener to
 * HttpClientConnect.SendHttpPRequest once the thread is started. The tag travels with the request,
 * so the listener can tell requests apart.
 */
package com.mellavan.washcarlibary.http;

import android.app.Application;

/**
 * 在子线程里GET请求url，结果交给MessageHttpListener（在这个子线程上回调）
 */
public class MessageHttpSendThread extends Thread {

    private final String url;
    private final int tag;
    private final MessageHttpListener listener;
    private final Application application;

    /**
     * @param isShowDialog 对话框由调用方的handler显示和关闭，这里不用
     */
    public MessageHttpSendThread(String url, int tag, MessageHttpListener listener,
                                 Application application, boolean isShowDialog) {
        this.url = url;
        this.tag = tag;
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void run() {
        HttpClientConnect.SendHttpPRequest(url, HttpClientConnect.GET, "", application, listener, tag);
    }
}
