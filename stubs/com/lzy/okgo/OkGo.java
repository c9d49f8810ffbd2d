// Stand-in for OkGo 3.x (com.lzy.okgo.OkGo), which no registry serves: makes GET and POST requests
// that run through the OkHttpClient the app hands in, with its retry count, and can cancel them.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Nothing to set up: requests need only the OkHttpClient. */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** No cache is kept, so every request goes to the network (the app sets NO_CACHE). */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** Cancels every request in flight or waiting; their callbacks are not called. */
    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}
