// Stand-in for the request base of OkGo 3.x (OkGo is not served): the tag, params and execute shared
// by GetRequest and PostRequest. execute sends the request through OkGo's OkHttpClient, retries a
// failed transport OkGo's retry count times, and calls back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    final String url;
    final List<String[]> params = new ArrayList<>();
    Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract okhttp3.Request buildRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        // Each call appends, so this stub sends a repeated key twice, unlike OkGo, whose params
        // replaces an earlier value for the same key by default.
        params.add(new String[]{key, value});
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(new Response<String>(null, e)));
            return;
        }
        final int retryCount = OkGo.getInstance().getRetryCount();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retries < retryCount) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                main.post(() -> callback.onError(new Response<String>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callback.onSuccess(new Response<>(body, null)));
                    } else {
                        IOException e = new IOException("HTTP " + response.code() + " " + request.url());
                        main.post(() -> callback.onError(new Response<>(body, e)));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
