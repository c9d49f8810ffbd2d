/*
 * Centralises the app's HTTP traffic on one shared OkHttp client and delivers every result on the
 * Android main thread. Public methods build a Request in a particular body format: plain JSON,
 * form fields, a hand-built query string, a JSON payload run through DecryptEncryptUtil, or Base64
 * followed by a transposition step. Most then hand the request to one of three private dispatchers
 * that differ in how they check and unwrap the reply. The two postRequset overloads and the upload
 * method enqueue their own calls and parse a typed HttpResponse. Every call first passes through
 * an interceptor that adds headers from MySignatureClient.hmacSignature. In every dispatch path a
 * status of 404 or above 500 is reported as a failure before the body is read.
 */
package com.mellavan.mssclient.newoilstation.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.http.MyIOException;
import com.mellavan.mssclient.http.RequestCallback;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.base.HttpResponse;
import com.mellavan.mssclient.newoilstation.util.CommonUtils;
import com.mellavan.mssclient.newoilstation.util.signature.MySignatureClient;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.SignUtil;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecryptData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Process-wide singleton: obtain it through getInstance, because the constructor is private and
 * builds the only client and main-thread handler.
 */
public class DaocheOkhttpManager {
    /**
     * volatile so that a thread taking the unsynchronized fast path in getInstance never sees a
     * partly constructed manager.
     */
    private static volatile DaocheOkhttpManager instance;
    /**
     * Bound to the main looper; every success and failure callback is posted through it, so
     * callers may touch UI from their callbacks.
     */
    private Handler okHandler;
    /**
     * Shared by all request methods so they reuse one connection pool, the signing interceptor and
     * the logging interceptor; postFireUpdeload derives a variant from it rather than building a
     * new one.
     */
    private OkHttpClient mokHttpClient;
    /**
     * Content type for every raw JSON body sent by this class.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used only by postNetTranspositionEncrypt, whose body is the transposed Base64 text rather
     * than key=value pairs.
     */
    public static final MediaType STRING_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private DaocheOkhttpManager() {
        okHandler = new Handler(Looper.getMainLooper());
        // Log lines go to the "okhttp" tag; full bodies are logged only when that tag is loggable
        // at DEBUG, otherwise nothing is logged.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.i("okhttp", message));
        logging.setLevel(Log.isLoggable("okhttp", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so the logger sees each
        // request after NewInterceptor has added its headers; retryOnConnectionFailure lets OkHttp
        // quietly retry some failed connections before onFailure fires.
        mokHttpClient = new OkHttpClient
                .Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NewInterceptor())
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * 为每个请求添加签名请求头
     */
    public class NewInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Makes a second builder from the same request only to read its encoded query; the
            // request that is sent comes from the builder below, with the headers added.
            Request build1 = chain.request().newBuilder().build();
            Request.Builder builder = chain.request().newBuilder();
            String encodedQuery = build1.url().encodedQuery();
            setHeaders(builder, encodedQuery);
            Request build = builder.build();
            return chain.proceed(build);
        }
    }

    /**
     * Adds one header per map entry; the query argument is not used by the body, so every request
     * gets headers computed from the same fixed inputs.
     */
    private void setHeaders(Request.Builder builder, String encodedQuery) {
        //获取签名后的参数

        try {
            Map<String, String> headerParameters = MySignatureClient.hmacSignature(EW_Constant.EW_DAO_AK, EW_Constant.EW_DAO_SK, "");

            // addHeader appends rather than replaces, so a header of the same name already on the
            // request stays alongside the added one.
            for (Map.Entry<String, String> upDate : headerParameters.entrySet()) {
                builder.addHeader(upDate.getKey(), upDate.getValue());
            }
            if (Log.isLoggable("headerParameters", Log.DEBUG)) {
                Log.e("headerParameters", headerParameters.toString());
            }
        } catch (Exception e) {
            // Any exception from the signing call is only printed; the request still goes out,
            // without the extra headers.
            e.printStackTrace();
        }

    }

    /**
     * Double-checked locking: the outer null test avoids locking after the first call, and the
     * inner test stops two threads that both saw null from each building a manager.
     */
    public static DaocheOkhttpManager getInstance() {

        if (instance == null) {

            synchronized (DaocheOkhttpManager.class) {

                if (instance == null) {

                    instance = new DaocheOkhttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Plain GET with no body; the raw response text reaches callback.onSuccess unchanged.
     */
    public void getNet(String url, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();
        dealNetNoEncrypt(request, callback);
    }

    /**
     * 处理没有加密的数据
     */
    private void dealNetNoEncrypt(final Request request, final ResultCallback resultCallback) {
        // Dispatcher for replies that are neither decrypted nor signature-checked. The response
        // body is read on OkHttp's worker thread, and only the final callback is posted to the
        // main thread.
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.getInstance().e("dealNetNoEncrypt-Error:" + e.getMessage());
                // The exception is classified inside the posted Runnable, so the mapping to
                // friendly messages happens on the main thread.
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unknown host, timeout and refused connection become MyIOException with a
                        // user-facing message; any other IOException, such as an SSL failure, is
                        // passed through unchanged.
                        if (e instanceof UnknownHostException) {
                            resultCallback.onFailed(request, new MyIOException("请求服务器失败，请稍后重试"));
                        } else if (e instanceof SocketTimeoutException) {
                            resultCallback.onFailed(request, new MyIOException("网络连接超时，请检查网络设置或切换网络后重试"));
                        } else if (e instanceof ConnectException) {
                            resultCallback.onFailed(request, new MyIOException("网络连接失败，请检查您的网络"));
                        } else {
                            resultCallback.onFailed(request, e);
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                LogUtil.getInstance().e("NoEncrypt-onResponse--" + response);
                // For example, 404 or 503 ends here as a generic server-data failure, while 400 or
                // 401 falls through and its body is delivered to onSuccess.
                if (code == 404 || code > 500) {
                    // The response is closed explicitly because its body is never read on this
                    // path.
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                    return;
                }
                // If reading the body throws, the error is passed to onFailed and onSuccess is not
                // called.
                String str = "";
                try {
                    // string() reads the whole body into memory and closes the response, so it may
                    // be called only once per response.
                    str = response.body().string();
                    LogUtil.getInstance().e("NoEncrypt-onResponse-str-" + str);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The early return makes sure a read error produces onFailed only, never a
                    // later onSuccess with an empty string.
                    okHandler.post(() -> resultCallback.onFailed(request, e));
                    return;
                }
                final String finalStr = str;
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onSuccess(finalStr);
                    }
                });

            }
        });
    }


    /**
     * 处理数据
     *
     * @param params
     */
    public void postNet(String url, JSONObject params, final ResultCallback callback) {

        // The JSON params go through DecryptEncryptUtil with the "V1" scheme, and the resulting
        // object's JSON text becomes the body; the reply is then signature-checked by dealNet.
        String encrypt = DecryptEncryptUtil.encrypt(params, "V1").toJSONString();

        LogUtil.getInstance().e("bugtest", "testOkhttp: " + encrypt);
        RequestBody body = RequestBody.create(JSON_TYPE, encrypt);
        Request request = new Request.Builder().url(url).post(body).build();
        dealNet(request, callback);

    }

    public void postNetV2(String url, JSONObject params, final ResultCallback callback) {

        LogUtil.getInstance().e("bugtest", "testOkhttp: " + params.toJSONString());
        // Same flow as postNet but with the "V2" scheme; the plaintext params are logged before
        // encryption.
        String encrypt = DecryptEncryptUtil.encrypt(params, "V2").toJSONString();
        LogUtil.getInstance().e("bugtest", "testOkhttp: " + encrypt);
        RequestBody body = RequestBody.create(JSON_TYPE, encrypt);
        Request request = new Request.Builder().url(url).post(body).build();
        dealNet(request, callback);

    }

    /**
     * 处理数据
     */
    private void dealNet(final Request request, final ResultCallback resultCallback) {
        // Dispatcher for encrypted posts. It accepts a reply only if it parses as
        // RequestResultInfo, carries an allowed business code, and passes a public-key check on
        // its "sign" field.
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.getInstance().e("bugtest", "onResponse: " + e.toString());
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e instanceof UnknownHostException) {
                            resultCallback.onFailed(request, new MyIOException("请求服务器失败，请稍后重试"));
                        } else if (e instanceof SocketTimeoutException) {
                            resultCallback.onFailed(request, new MyIOException("网络连接超时，请检查网络设置或切换网络后重试"));
                        } else {
                            resultCallback.onFailed(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The HTTP status is checked first; the business code inside the body is checked
                // separately below.
                final int code = response.code();
                if (code == 404 || code > 500) {
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                    return;
                }
                final String finalStr;
                try {
                    // Read outside the checks so the same text feeds both the bean parse and the
                    // signature check.
                    finalStr = response.body().string();
                } catch (IOException e) {
                    // Reuses this callback's own onFailure so a body read error gets the same
                    // message mapping as a network failure.
                    onFailure(call, e);
                    return;
                }
                // A null result means the body could not be mapped to RequestResultInfo, which is
                // handled by the final else branch.
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(finalStr, RequestResultInfo.class);
                //验签
                if (requestResultInfo != null) {
                    LogUtil.getInstance().e("bugtest", "onResponse:============= nonull requestResultInfo" + requestResultInfo.toString());
                    // Only "0000", "CUSTOMER_NOT_EXIST" and "CHECK_NOT_MATCH" go on to signature
                    // checking; a null or any other code, such as "9999", fails with the server's
                    // msg as the exception text.
                    if (requestResultInfo.getCode() == null || !(requestResultInfo.getCode().equals("0000") || requestResultInfo.getCode().equals("CUSTOMER_NOT_EXIST")
                            || requestResultInfo.getCode().equals("CHECK_NOT_MATCH"))) {
                        final IOException ioException = new MyIOException(requestResultInfo.getMsg());
                        okHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onFailed(request, ioException);
                            }
                        });
                        return;
                    }
                    // The body is parsed a second time, as a fastjson object, because the check
                    // runs over its fields with "sign" as the signature field and
                    // EW_Constant.publicKey as the key.
                    boolean verifyResult = SignUtil.jsonVerifyWithPublicKey(JSON.parseObject(finalStr), "sign", EW_Constant.publicKey, "", null);
                    // Only a verified body reaches onSuccess, and it is passed as the raw string
                    // so callers parse it themselves.
                    if (verifyResult) {
                        okHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onSuccess(finalStr);
                            }
                        });
                    } else {
                        final IOException ioException = new MyIOException("签名效验失败");
                        okHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onFailed(request, ioException);
                            }
                        });
                    }


                } else {
                    // The raw body becomes the exception message, so callers see exactly what the
                    // server sent.
                    final IOException ioException = new MyIOException(finalStr);
                    LogUtil.getInstance().e("bugtest", "onResponse:=================== requestResultInfo");
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, ioException);
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends each key=value followed by "&", then drops the last character. For example, params
     * (a,1),(b,2) give url?a=1&b=2; an empty list gives just url, because the "?" is the character
     * removed. Keys and values are appended exactly as given.
     */
    public void getNetParams(String url, List<Param> params, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        StringBuffer sbUrl = new StringBuffer(url + "?");
        for (Param param : params) {
            sbUrl.append(param.key);
            sbUrl.append("=");
            sbUrl.append(param.value);
            sbUrl.append("&");
        }
        String fullUrl = sbUrl.deleteCharAt(sbUrl.length() - 1).toString();
        FormBody formBody = builder.build();
        Request request = null;
        // URLs containing EW_Constant.BULK_LIST or BULK_LIST_CANCLE also get "Connection: close",
        // so that socket is not kept for reuse; an empty url takes the first branch.
        if (TextUtils.isEmpty(url) || !(url.contains(EW_Constant.BULK_LIST) || url.contains(EW_Constant.BULK_LIST_CANCLE))) {
            request = new Request.Builder().url(fullUrl).build();
        } else {
            Request.Builder add = new Request.Builder()
                    .url(fullUrl).addHeader("Connection", "close");
            request = add.build();
        }


        dealNetNoEncrypt(request, callback);

    }

    /**
     * Simple key/value pair for query and form builders; the fields are package-visible and
     * postNetNoEncryptParams and postNetTokenParams overwrite an empty or null value with "" on
     * the caller's object.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public void postNetNoEncrypt(String url, JSONObject params, final ResultCallback callback) {
        String s = params.toJSONString();
        LogUtil.getInstance().e("bugtest", s);
        // The body is serialised again here rather than reusing s; both come from the same object,
        // so the text is the same.
        RequestBody body = RequestBody.create(JSON_TYPE, params.toJSONString());
        Request request = new Request.Builder().url(url).post(body).build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * Sends the caller's string as the JSON body as-is, with no serialisation or check on its
     * content.
     */
    public void postNetNoEncrypt2(String url, String params, final ResultCallback callback) {
        RequestBody body = RequestBody.create(JSON_TYPE, params);
        Request request = new Request.Builder().url(url).post(body).build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * Encodes the request as JSON, then Base64, then transposition, and wraps the result in a
     * {"data": ...} object; the reply goes through dealNetNoEncrypt, so it reaches the caller
     * undecoded.
     */
    public void postNetTranspositionEncryptData(String url, JSONObject params, final ResultCallback callback) {
        String encrypt = params.toJSONString();
        // getBytes() uses the platform default charset, which on Android is UTF-8.
        byte[] bytes = encrypt.getBytes();
        // Base64.DEFAULT output includes line breaks, and they are kept in the string passed to
        // the transposition step.
        String encryptAfter = new String(Base64.encode(bytes, Base64.DEFAULT));
        String encode = UserCenterTranspositionEncryptDecryptData.transpositionEncrypt(encryptAfter);
        JSONObject jsonObject = new JSONObject();
        // The server receives a single "data" field that holds the transformed text.
        jsonObject.put("data", encode);
        RequestBody body = RequestBody.create(JSON_TYPE, jsonObject.toJSONString());
        Request request = new Request.Builder().url(url).post(body).build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * Same JSON, Base64 and transposition steps as postNetTranspositionEncryptData, but it uses
     * UserCenterTranspositionEncryptDecrypt, sends the bare text, and decodes the reply in reverse
     * order.
     */
    public void postNetTranspositionEncrypt(String url, JSONObject params, final ResultCallback callback) {
        String encrypt = params.toJSONString();
        byte[] bytes = encrypt.getBytes();
        String encryptAfter = new String(Base64.encode(bytes, Base64.DEFAULT));
        String encode = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(encryptAfter);
        // The body is the transformed text itself, labelled form-urlencoded, not a set of fields.
        RequestBody body = RequestBody.create(STRING_TYPE, encode);
        Request request = new Request.Builder().url(url).post(body).build();
        dealNetBase64TranspositionEncrypt(request, callback);

    }

    public void postNetNoEncryptParams(String url, List<Param> params, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {

            if (TextUtils.isEmpty(param.value)) {
                param.value = "";
            }

            builder.add(param.key, param.value);
            LogUtil.getInstance().e("postNetNoEncrypt", param.key + " : " + param.value + "\n");

        }
        LogUtil.getInstance().e("postNetNoEncrypt", "postNetNoEncryptParams: ");
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * 处理数据
     */
    private void dealNetBase64TranspositionEncrypt(final Request request, final ResultCallback resultCallback) {
        // Dispatcher whose replies arrive transposed and Base64-encoded; it also gives SSL
        // failures their own user-facing message.
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike dealNetNoEncrypt, a ConnectException is not mapped here and
                        // reaches the caller unchanged.
                        if (e instanceof UnknownHostException) {
                            resultCallback.onFailed(request, new MyIOException("请求服务器失败，请稍后重试"));
                        } else if (e instanceof SocketTimeoutException) {
                            resultCallback.onFailed(request, new MyIOException("网络连接超时，请检查网络设置或切换网络后重试"));
                        } else if (e instanceof SSLException) {
                            resultCallback.onFailed(request, new MyIOException("https链接异常，请检查网络设置或切换网络后重试"));
                        } else {
                            resultCallback.onFailed(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final int code = response.code();
                if (code == 404 || code > 500) {
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                } else {
                    final String str;
                    try {
                        // The body is read on the worker thread, but decoding happens later inside
                        // the Runnable, on the main thread.
                        str = response.body().string();
                    } catch (IOException e) {
                        // Delegates to onFailure for the same exception mapping; the return skips
                        // the decode step.
                        onFailure(call, e);
                        return;
                    }
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Undoes the transposition first, since the server applied it last;
                            // Base64 decoding follows.
                            String decode = UserCenterTranspositionEncryptDecrypt.transpositionDecrypt(str);
                            String decodeEnd;
                            try {
                                // Base64.decode throws IllegalArgumentException on bad input, and
                                // the broad catch turns that into a decryption-failure message.
                                byte[] decode1 = Base64.decode(decode, Base64.DEFAULT);
                                decodeEnd = new String(decode1);
                                resultCallback.onSuccess(decodeEnd);
                            } catch (Exception e) {
                                resultCallback.onFailed(request, new MyIOException("服务器返回数据解密失败"));
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Form POST built from a map; fields are added in the map's iteration order, and each pair is
     * also logged under the "FormBody" tag.
     */
    public void postNetNoEncryptParams(String url, Map<String, String> params, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            Log.e("FormBody", key + "\t\t" + params.get(key) + "\n");
            builder.add(key, params.get(key));
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * Form POST like the map overload, plus the at, rt and applicationId headers; the reply goes
     * unchecked through dealNetNoEncrypt.
     */
    public void postNetNoEncryptParamsWithHeader(String url, Map<String, String> params, String at, String rt, String applicationId, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();

        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            Log.e("FormBody", key + "\t\t" + params.get(key) + "\n");
            builder.add(key, params.get(key));
        }

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .addHeader("at", at)
                .addHeader("rt", rt)
                .addHeader("applicationId", applicationId)
                .url(url)
                .post(formBody)
                .build();
        dealNetNoEncrypt(request, callback);

    }

    /**
     * Form POST with an HTTP Basic Authorization header built from the token alone, with no
     * user:password pair.
     */
    public void postNetTokenParams(String url, List<Param> params, String token, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {

            if (TextUtils.isEmpty(param.value)) {
                param.value = "";
            }

            builder.add(param.key, param.value);

        }
        String authorization = null;
        try {
            // The token's UTF-8 bytes are encoded with the project's own Base64 class, not
            // android.util.Base64; UTF-8 is a charset every Java runtime must support.
            authorization = com.mellavan.mssclient.utils.Base64.encode(token.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.getInstance().e("postNetNoEncrypt", "postNetNoEncryptParams: " + builder.toString());
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .addHeader("Authorization", "Basic " + authorization)
                .url(url)
                .post(formBody)
                .build();

        dealNetNoEncrypt(request, callback);

    }

    /**
     * GET with the same query-string building as getNetParams plus a Bearer token header; the form
     * builder is only logged, never attached.
     */
    public void getNetHeaderParams(String url, List<Param> params, String token, final ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();

        StringBuffer sbURL = new StringBuffer(url + "?");
        for (Param param : params) {
            sbURL.append(param.key);
            sbURL.append("=");
            sbURL.append(param.value);
            sbURL.append("&");
        }
        // Drops the trailing "&", or the "?" when params is empty.
        url = sbURL.deleteCharAt(sbURL.length() - 1).toString();

        LogUtil.getInstance().e("postNetNoEncrypt", "postNetNoEncryptParams: " + builder.toString());
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();

        dealNetNoEncrypt(request, callback);

    }

    /**
     * 自定义封装回调类(统一解析数据实体)
     */
    public <T> void postRequset(String url, Object params, Type type, final RequestCallback<T> resultCallback) {
        // Params are serialised with Gson, not fastjson. The type argument must describe the whole
        // envelope, for example HttpResponse<List<Foo>> via a TypeToken, because the reply is
        // parsed to HttpResponse<T> and only its data reaches success.
        String s = new Gson().toJson(params);
        RequestBody body = RequestBody.create(JSON_TYPE, s);
        final Request request = new Request.Builder().url(url).post(body).build();
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(() -> {
                    if (e instanceof UnknownHostException) {
                        resultCallback.onFailed(request, new MyIOException("请求服务器失败，请稍后重试"));
                    } else if (e instanceof SocketTimeoutException) {
                        resultCallback.onFailed(request, new MyIOException("网络连接超时，请检查网络设置或切换网络后重试"));
                    } else {
                        resultCallback.onFailed(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final int code = response.code();

                // Transport and HTTP-status failures go to onFailed, while problems reported
                // inside a readable body go to error, so callers must handle both.
                if (code == 404 || code > 500) {
                    response.close();
                    okHandler.post(() -> resultCallback.onFailed(request, new MyIOException("服务器数据异常!")));
                } else {
                    String s;
                    try {
                        s = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    try {
                        HttpResponse<T> httpResponse = new Gson().fromJson(s, type);
                        int errorCode = httpResponse.getErrorCode();
                        // errorCode is a field of the JSON body, not the HTTP status; only 200
                        // counts as success and unwraps getData().
                        if (200 == errorCode) {
                            okHandler.post(() -> {
                                T data = httpResponse.getData();
                                resultCallback.success(data);
                            });
                        } else {
                            okHandler.post(() -> {
                                String errorMsg = httpResponse.getErrorMsg();
                                resultCallback.error(errorMsg);
                            });
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.e("网络解析错误 response: +\nbody: " + response.body());
                        // Malformed JSON is passed to error as the raw body text, not as a parse
                        // message.
                        okHandler.post(() -> resultCallback.error(s));
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * 自定义封装回调类(统一解析数据实体)
     */
    public <T> void postRequset(String url, Object params, Type type, final RequestCallback<T> resultCallback, BaseView mView) {
        // Returns without sending anything when no view is given, so no callback of any kind runs
        // in that case.
        if (mView == null) return;
        String s = new Gson().toJson(params);
        RequestBody body = RequestBody.create(JSON_TYPE, s);
        final Request request = new Request.Builder().url(url).post(body).build();
        // The loading indicator is shown on the calling thread before enqueueing; each path below
        // posts hideLoading exactly once.
        mView.showLoading();
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(() -> {
                    mView.hideLoading();
                    if (e instanceof UnknownHostException) {
                        resultCallback.onFailed(request, new MyIOException("请求服务器失败，请稍后重试"));
                    } else if (e instanceof SocketTimeoutException) {
                        resultCallback.onFailed(request, new MyIOException("网络连接超时，请检查网络设置或切换网络后重试"));
                    } else {
                        resultCallback.onFailed(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Posted before any result Runnable, and the main-thread handler runs posts in
                // order, so the view is hidden before success, error or onFailed runs.
                okHandler.post(() -> mView.hideLoading());

                final int code = response.code();
                if (code == 404 || code > 500) {
                    response.close();
                    okHandler.post(() -> resultCallback.onFailed(request, new MyIOException("服务器数据异常!")));
                    // A second post gives the view the shared error handling after the caller's
                    // onFailed; the response passed in has already been closed.
                    okHandler.post(() -> CommonUtils.onCommonOnError(response, new MyIOException("服务器数据异常!"), mView, "服务器数据异常"));

                } else {
                    String s;
                    try {
                        s = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    try {
                        LogUtil.getInstance().e("postRequset-response:" + s);
                        // Same envelope parsing as the overload without a view, with the raw body
                        // logged first.
                        HttpResponse<T> httpResponse = new Gson().fromJson(s, type);
                        int errorCode = httpResponse.getErrorCode();
                        if (200 == errorCode) {
                            okHandler.post(() -> {
                                T data = httpResponse.getData();
                                resultCallback.success(data);
                                // complete() runs only after a successful data callback, not on
                                // error or failure paths.
                                mView.complete();
                            });
                        } else {
                            okHandler.post(() -> {
                                String errorMsg = httpResponse.getErrorMsg();
                                resultCallback.error(errorMsg);
                            });
                            // Business errors notify both the caller's error callback and the
                            // common handler, in that order, through two separate posts.
                            okHandler.post(() -> CommonUtils.onCommonOnError(response, new MyIOException(httpResponse.getErrorMsg()), mView, httpResponse.getErrorMsg()));
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.e("网络解析错误 response: +\nbody: " + response.body().toString());
                        okHandler.post(() -> {
                            // On a parse failure, error gets the raw body while the common handler
                            // gets the Gson exception message.
                            resultCallback.error(s);
                            CommonUtils.onCommonOnError(response, new MyIOException(e.getMessage()), mView, e.getMessage());
                        });
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 进行网络上上传行为
     */
    public <T> void postFireUpdeload(String url, List<File> files, Type type, final RequestCallback<T> resultCallback, BaseView mView) {
        // Multipart upload; every file becomes a form part named "file" with its own file name and
        // a generic binary content type.
        if (mView == null) return;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            if (file != null) {
                builder.addFormDataPart("file", file.getName(), body);
            }

        }

        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        mView.showLoading();
        // newBuilder shares the connection pool and interceptors with the main client but raises
        // the read timeout to 60 seconds for this upload only.
        OkHttpClient client = mokHttpClient.newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(() -> {
                    if (mView == null) return;
                    mView.hideLoading();
                    if (e instanceof UnknownHostException) {
                        resultCallback.onFailed(request, new IOException("请求服务器失败，请稍后重试"));
                        // Only unknown-host and timeout failures also go to the common error
                        // handler; other IOExceptions reach onFailed alone.
                        CommonUtils.onCommonOnError(null, new IOException("请求服务器失败，请稍后重试"), mView, "请求服务器失败，请稍后重试");
                    } else if (e instanceof SocketTimeoutException) {
                        CommonUtils.onCommonOnError(null, e, mView, "网络连接超时，请检查网络设置或切换网络后重试");
                        resultCallback.onFailed(request, new IOException("网络连接超时，请检查网络设置或切换网络后重试"));
                    } else {
                        resultCallback.onFailed(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mView == null) return;
                // As in postRequset, hideLoading is posted before any result callback, so the view
                // is updated first.
                okHandler.post(() -> mView.hideLoading());

                final int code = response.code();
                if (code == 404 || code > 500) {
                    response.close();
                    okHandler.post(() -> resultCallback.onFailed(request, new IOException("服务器数据异常!")));
                } else {
                    String s;
                    try {
                        s = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    try {
                        LogUtil.getInstance().e("upload-onResponse:" + s);
                        HttpResponse<T> httpResponse = new Gson().fromJson(s, type);
                        int errorCode = httpResponse.getErrorCode();
                        // Success is decided by the envelope's errorCode being 200, just as in
                        // postRequset.
                        if (200 == errorCode) {
                            okHandler.post(() -> {
                                T data = httpResponse.getData();
                                resultCallback.success(data);
                                mView.complete();
                            });
                        } else {
                            okHandler.post(() -> {
                                String errorMsg = httpResponse.getErrorMsg();
                                resultCallback.error(errorMsg);
                            });
                            okHandler.post(() -> CommonUtils.onCommonOnError(response, new IOException(httpResponse.getErrorMsg()), mView, httpResponse.getErrorMsg()));
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.e("网络解析错误 response: +\nbody: " + response.body());
                        okHandler.post(() -> {
                            resultCallback.error(s);
                            CommonUtils.onCommonOnError(response, new IOException(e.getMessage()), mView, e.getMessage());
                        });
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Form POST with the at, rt and applicationId headers; same body building as
     * postNetNoEncryptParamsWithHeader, with the callback in a different argument position.
     */
    public void postCRDParams(String url, Map<String, String> params, final ResultCallback callback,
                              String at, String rt, String applicationId) {
        FormBody.Builder builder = new FormBody.Builder();

        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            Log.e("FormBody", key + "\t\t" + params.get(key) + "\n");
            builder.add(key, params.get(key));
        }

        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("at", at)
                .addHeader("rt", rt)
                .addHeader("applicationId", applicationId)
                .build();
        dealNetNoEncrypt(request, callback);

    }


    public void postCRDJson(String url, Map<String, String> params, final ResultCallback callback,
                            String at, String rt, String applicationId) {
        // The map is sent as a JSON object via Gson instead of form fields; the reply goes
        // unchecked to onSuccess.
        String s = new Gson().toJson(params);
        RequestBody body = RequestBody.create(JSON_TYPE, s);
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("at", at)
                .addHeader("rt", rt)
                .addHeader("applicationId", applicationId)
                .build();
        dealNetNoEncrypt(request, callback);

    }


    /**
     * CRD 的get 处理方式
     */
    public void requestCrdGet(String url, List<Param> params, final ResultCallback callback,
                              String at, String rt, String applicationId) {

        // The query is appended only when params is non-empty, so a null or empty list leaves the
        // url unchanged.
        if (params != null && params.size() > 0) {
            StringBuffer sbUrl = new StringBuffer(url + "?");
            for (Param param : params) {
                sbUrl.append(param.key);
                sbUrl.append("=");
                sbUrl.append(param.value);
                sbUrl.append("&");
            }
            // Removes the trailing "&"; for example, (id,7) gives url?id=7.
            url = sbUrl.deleteCharAt(sbUrl.length() - 1).toString();
        }

        // No method is set, so OkHttp sends a GET with the three headers.
        Request request = new Request.Builder().url(url)
                .addHeader("at", at)
                .addHeader("rt", rt)
                .addHeader("applicationId", applicationId)
                .build();

        dealNetNoEncrypt(request, callback);


    }

    /**
     * Callback for every dispatcher in this class; the dispatchers post both methods to the main
     * thread, so implementations may update UI directly.
     */
    public abstract static class ResultCallback {
        /**
         * request is the exact Request that was sent, so a caller can retry it or tell concurrent
         * calls apart.
         */
        public abstract void onFailed(Request request, IOException e);

        /**
         * str is the body text after any decoding the dispatcher does: signature-checked in
         * dealNet, Base64 and transposition decoded in dealNetBase64TranspositionEncrypt, and
         * unchanged otherwise.
         */
        public abstract void onSuccess(String str);
    }

}
