// Stand-in for OkGo 3.x's model.Response (OkGo is not served): what a callback receives, the
// converted body on success or the failure's cause on error.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
