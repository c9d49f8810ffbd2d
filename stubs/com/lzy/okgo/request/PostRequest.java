// Stand-in for OkGo 3.x's PostRequest (OkGo is not served): a POST of a string or a given body, or
// else of its params (a form, or multipart when isMultipart is set).
package com.lzy.okgo.request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    private RequestBody body;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upString(String string, MediaType mediaType) {
        body = RequestBody.create(string, mediaType);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    @Override
    okhttp3.Request buildRequest() {
        RequestBody requestBody = body;
        if (requestBody == null && multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : params) {
                builder.addFormDataPart(param[0], param[1]);
            }
            // With no params this stub posts an empty body with no content type; real OkGo builds
            // the multipart body anyway, and OkHttp's builder throws IllegalStateException on zero
            // parts.
            requestBody = params.isEmpty() ? RequestBody.create(new byte[0], null) : builder.build();
        } else if (requestBody == null) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] param : params) {
                builder.add(param[0], param[1]);
            }
            requestBody = builder.build();
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(requestBody).build();
    }
}
