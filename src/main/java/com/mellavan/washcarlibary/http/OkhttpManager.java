/*
 * Shared OkHttp client for form POST requests, with callbacks moved to the main thread.
 * getInstance creates one client on first use, with a 30 s connect timeout, 20 s read and write
 * timeouts and a main-looper Handler. postNet encodes the params and enqueues the call. On
 * completion it reads the body on OkHttp's thread, then posts onSuccess or onFailed through the
 * handler.
 */
package com.mellavan.washcarlibary.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 扫码购的网络请求，回调切换到主线程
 */
public class OkhttpManager {

    //单例模式，获取OkhttpManager的实例
    private static OkhttpManager instance;

    private OkHttpClient mokHttpClient;

    //handler实例，用于把Okhttp子线程中的回调切换到主线程
    private Handler okHandler;

    private OkhttpManager() {
        mokHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        okHandler = new Handler(Looper.getMainLooper());
    }

    public static OkhttpManager getInstance() {
        // Checked again inside the lock, so two threads that pass the first check together create
        // only one instance.
        if (instance == null) {
            synchronized (OkhttpManager.class) {
                if (instance == null) {
                    instance = new OkhttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 表单方式的post请求，null的参数值按空串提交
     */
    public void postNet(String url, List<Param> params, final ResultCallback resultCallback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // A null value is sent as an empty field.
            builder.add(param.key, param.value == null ? "" : param.value);
        }
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onFailed(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read here, off the main thread, because reading it can wait on
                    // the network; a read failure goes through the same failure path.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Status and code are captured before posting, so the main-thread runnable needs
                // only plain values.
                final boolean successful = response.isSuccessful();
                final int code = response.code();
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A status outside 2xx becomes onFailed with an IOException that names the
                        // code, such as 404, and the body is not passed on.
                        if (successful) {
                            resultCallback.onSuccess(body);
                        } else {
                            resultCallback.onFailed(request, new IOException("服务器返回" + code));
                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods run on the main thread, and onFailed receives the request that failed.
     */
    public static abstract class ResultCallback {
        public abstract void onFailed(Request request, IOException e);

        public abstract void onSuccess(String json);
    }

    /**
     * One form field; fields are added in list order, and every field with a repeated key is sent.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
