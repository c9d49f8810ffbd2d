// Stand-in for OkGo 3.x's StringCallback (OkGo is not served): receives a request's outcome on the
// main thread, the response body as a String on success (HTTP 2xx), the cause on failure.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed", response.getException());
    }
}
