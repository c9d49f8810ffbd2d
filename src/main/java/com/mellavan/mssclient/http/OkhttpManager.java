/*
 * Sends HTTP requests through one shared OkHttp client and delivers each outcome as a string to a
 * ResultCallback on the Android main thread. The public methods build a GET or POST request. Some
 * first add sysSource and ver fields and then encrypt and sign the JSON through the utility
 * classes. Others wrap it in Base64 plus a transposition cipher, or send it as plain JSON or as a
 * form. Each hands the request to one of three private dispatchers, which differ only in what they
 * do with the reply body: pass it through, decrypt it, or parse it and check its signature. An
 * interceptor adds the same app and device headers to every call.
 */
package com.mellavan.mssclient.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.JsonEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.SignUtil;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkhttpManager {

    private static final String TAG = "okhttp";

    //单例模式，获取OkhttpManager的实例
    private static volatile OkhttpManager instance;

    //mokHttpClient实例
    private OkHttpClient mokHttpClient;

    //handler实例，用于把Okhttp子线程中的回调切换到主线程
    private Handler okHandler;
    /**
     * JSON content type used for every body except the one built in postNetNoEncrypt, which uses
     * STRING_TYPE.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType STRING_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * The constructor is private, so instances come only from getInstance. It builds the client
     * once and binds the handler to the main looper, which is why callbacks run on the UI thread
     * whatever thread started the call.
     */
    private OkhttpManager() {
        // 打印请求的日志信息
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.i(TAG, message));

        // 可以设置请求过滤的水平,body,basic,headers
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // This second call replaces the HEADERS level set just above, so the logging interceptor
        // ends up at level NONE.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The client waits 30 seconds to connect and 20 seconds each for reads and writes; a
        // timeout surfaces as SocketTimeoutException, which the dispatchers map to the timeout
        // message. NewInterceptor is added before the logger, so any logged headers already
        // include the device headers. NO_PROXY makes connections go direct, ignoring system proxy
        // settings.
        mokHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new NewInterceptor())
                .addInterceptor(logging)
                .proxy(Proxy.NO_PROXY)
                .build();
        okHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Application interceptor that copies each outgoing request, adds the device headers and
     * passes the copy down the chain. As an inner class it reaches setHeaders on the enclosing
     * instance.
     */
    public class NewInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            setHeaders(requestBuilder);
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * addHeader appends rather than replaces, so a header the request already carries would be
     * sent twice. Values are read from the device on every request; the SDK version is a fixed
     * literal.
     */
    private void setHeaders(Request.Builder requestBuilder) {
        requestBuilder.addHeader("appVersion", AppUtils.getAppVersionCode() + "");
        requestBuilder.addHeader("SDKVersion", "1.6.0");
        requestBuilder.addHeader("buildVersion", AppUtils.getAppVersionName());
        requestBuilder.addHeader("deviceType", "Android");
        requestBuilder.addHeader("deviceMode", PhoneUtils.getPhoneType() + "");
        requestBuilder.addHeader("bundleId", AppUtils.getAppPackageName());
        requestBuilder.addHeader("deviceId", DeviceUtils.getUniqueDeviceId());
        requestBuilder.addHeader("phoneType", DeviceUtils.getManufacturer());
        requestBuilder.addHeader("deviceBrand", DeviceUtils.getModel());
        requestBuilder.addHeader("osType", "Android_" + DeviceUtils.getSDKVersionName());
    }

    //获取OkhttpManager实例
    public static OkhttpManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a client.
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
     * Get请求 默认无加密方式
     */
    public void getNet(String url, final ResultCallback resultCallback) {
        // GET with a null body; the reply goes through dealNetNoEncrypt, so the callback receives
        // the raw body text.
        final Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();

        dealNetNoEncrypt(request, resultCallback);
    }

    /**
     * okhttp的网络请求进行统一的封装和异常处理，返回数据先置换解密再Base64解码
     */
    private void dealNetBase64TranspositionEncrypt(final Request request, final ResultCallback resultCallback) {
        // Used only by postNetNoEncrypt, whose body was Base64 encoded and then transposed, so the
        // reply is undone in the opposite order: transposition decrypt first, then Base64 decode.
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Known network errors are replaced with fixed user-facing messages; any
                        // other IOException reaches the callback unchanged.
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
            public void onResponse(Call call, final Response response) throws IOException {
                final int code = response.code();
                // Every status up to and including 500 except 404 counts as a readable reply. So
                // 200 and 500 read the body, while 404 and 502 fail with the generic server error
                // message.
                if (code != 404 && code <= 500) {
                    final String responseBody;
                    try {
                        // string() blocks and consumes the stream, so the body is read here on the
                        // OkHttp worker thread. A read error is routed through onFailure to get
                        // the same message mapping and main-thread delivery.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Decryption runs inside the posted Runnable, so it happens on the
                            // main thread.
                            String decrypt_data = UserCenterTranspositionEncryptDecrypt.transpositionDecrypt(responseBody);
                            try {
                                // Base64.decode throws IllegalArgumentException on bad input,
                                // which the catch below reports as a decryption failure. The
                                // decoded bytes are turned into text with the platform default
                                // charset.
                                decrypt_data = new String(Base64.decode(decrypt_data, Base64.DEFAULT));
                                resultCallback.onSuccess(decrypt_data);
                            } catch (Exception e) {
                                Log.e("okhttp11", "run: " + e.toString() + request.url());
                                resultCallback.onFailed(request, new MyIOException("服务器返回数据解密失败"));
                            }
                        }
                    });
                } else {
                    // Closing releases the connection, because the body is never read on this
                    // path.
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same error mapping and status rule as the dispatcher above, but the body text goes to
     * onSuccess without any decoding.
     */
    private void dealNetNoEncrypt(final Request request, final ResultCallback resultCallback) {
        mokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                okHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
            public void onResponse(Call call, final Response response) throws IOException {
                final int code = response.code();
                if (code != 404 && code <= 500) {
                    final String str;
                    try {
                        str = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onSuccess(str);
                        }
                    });
                } else {
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                }
            }
        });
    }

    /**
     * 全国通Post请求
     */
    public void postNetWholeCountry(String url, JSONObject param, final ResultCallback resultCallback) {
        // Mutates the caller's JSONObject: sysSource, ver, whatever the encryption step writes and
        // finally sign all stay in it after the call.
        param.put("sysSource", EW_Constant.sysSource);
        param.put("ver", "V2");
        LogUtil.getInstance().e(TAG, "testOkhttp: " + param.toJSONString());
        String stringJson = "";
        String sigReturn = null;
        try {
            // Encryption runs before signing, so the signature is computed over the already
            // encrypted fields. An exception in either step is only printed, and sigReturn stays
            // null.
            JsonEncryptUtil.encryptJsonWithPublicKey(param, "data", "sysKey", EW_Constant.publicKey);
            sigReturn = SignUtil.jsonSignWithPublicKey(param, EW_Constant.publicKey, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("sign", sigReturn);
        stringJson = param.toJSONString();
        //参数的格式
        LogUtil.getInstance().e("bugtest11", "testOkhttp: " + stringJson);
        RequestBody body = RequestBody.create(JSON_TYPE, stringJson);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // dealNet checks the reply's code and signature before anything reaches onSuccess.
        dealNet(request, resultCallback);
    }

    /**
     * 全国通Post请求
     */
    public void postNetWholeCountryV3(String url, JSONObject param, final ResultCallback resultCallback) {
        // Same flow as postNetWholeCountry, except ver is V3 and the plain parameters are not
        // logged before encryption.
        param.put("sysSource", EW_Constant.sysSource);
        param.put("ver", "V3");
        String stringJson = "";
        String sigReturn = null;
        try {
            JsonEncryptUtil.encryptJsonWithPublicKey(param, "data", "sysKey", EW_Constant.publicKey);
            sigReturn = SignUtil.jsonSignWithPublicKey(param, EW_Constant.publicKey, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("sign", sigReturn);
        stringJson = param.toJSONString();
        //参数的格式
        LogUtil.getInstance().e("bugtest11", "testOkhttp: " + stringJson);
        RequestBody body = RequestBody.create(JSON_TYPE, stringJson);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        dealNet(request, resultCallback);
    }

    /**
     * Post请求，参数加密并签名
     */
    public void postNet(String url, JSONObject param, final ResultCallback resultCallback) {
        // V1 variant of the encrypt-and-sign flow; sysSource and ver are put into param before
        // encryption and signing run, so both steps see them.
        param.put("sysSource", EW_Constant.sysSource);
        param.put("ver", "V1");

        String stringJson = "";
        String sigReturn = null;
        try {
            //加密
            JsonEncryptUtil.encryptJsonWithPublicKey(param, "data", "sysKey", EW_Constant.publicKey);
            //签名
            sigReturn = SignUtil.jsonSignWithPublicKey(param, EW_Constant.publicKey, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("sign", sigReturn);
        //参数的格式
        stringJson = param.toJSONString();
        LogUtil.getInstance().e("bugtest", "testOkhttp: " + stringJson);
        RequestBody body = RequestBody.create(JSON_TYPE, stringJson);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        dealNet(request, resultCallback);
    }

    /**
     * Post请求，参数经Base64与置换加密后放入data字段
     */
    public void postTranspositionEncryptNet(String url, JSONObject param, final ResultCallback resultCallback) {
        String stringJson = "";
        LogUtil.getInstance().e("bugtest", "testOkhttp: " + param.toJSONString());
        // param.toString() is Base64 encoded with DEFAULT flags, which add line breaks, and the
        // result is then transposed.
        String encryptString = TranspositionEncryptDecrypt.transpositionEncrypt(Base64.encodeToString(param.toString().getBytes(), Base64.DEFAULT));
        // Strips every space character from the cipher output before it is wrapped in the data
        // field.
        encryptString = encryptString.replace(" ", "");
        JSONObject postParams = new JSONObject();
        postParams.put("data", encryptString);
        stringJson = postParams.toJSONString();
        //参数的格式
        RequestBody body = RequestBody.create(JSON_TYPE, stringJson);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // The reply is passed through unchanged, so callers decode it themselves if they need to.
        dealNetNoEncrypt(request, resultCallback);
    }

    /**
     * Post请求，请求体为Base64与置换加密后的参数
     */
    public void postTranspositionEncryptNet1(String url, JSONObject param, final ResultCallback resultCallback) {
        String encryptString = TranspositionEncryptDecrypt.transpositionEncrypt(Base64.encodeToString(param.toString().getBytes(), Base64.DEFAULT));
        encryptString = encryptString.replace(" ", "");
        JSONObject postParams = new JSONObject();
        postParams.put("data", encryptString);
        String stringJson = postParams.toJSONString();
        //参数的格式
        LogUtil.getInstance().e("EncryptNet-bugtest", "testOkhttp: " + stringJson);
        // The request body is the bare cipher string sent under the JSON content type; postParams
        // is used only for the log line above.
        RequestBody body = RequestBody.create(JSON_TYPE, encryptString);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        dealNetNoEncrypt(request, resultCallback);
    }

    /**
     * okhttp的网络请求进行统一的封装和异常处理，并校验返回数据的签名
     */
    private void dealNet(final Request request, final ResultCallback resultCallback) {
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
                        } else if (e instanceof SSLException) {
                            resultCallback.onFailed(request, new MyIOException("https链接异常，请检查网络设置或切换网络后重试"));
                        } else {
                            resultCallback.onFailed(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final int code = response.code();
                if (code != 404 && code <= 500) {
                    final String finalStr;
                    try {
                        finalStr = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    // Parsing and verification happen on the worker thread before anything is
                    // posted, so the main thread only runs the callback.
                    RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(finalStr, RequestResultInfo.class);
                    if (requestResultInfo != null) {
                        LogUtil.getInstance().e("bugtest", "onResponse:============= nonull requestResultInfo" + requestResultInfo.toString());
                        // Codes 0000, CUSTOMER_NOT_EXIST and INCORRECT_PAYMENT_PASSWORD all reach
                        // onSuccess once verified, so callers must read the code in the body
                        // themselves. A null code takes the error branch.
                        if (requestResultInfo.getCode() != null
                                && (requestResultInfo.getCode().equals("0000") || requestResultInfo.getCode().equals("CUSTOMER_NOT_EXIST") || requestResultInfo.getCode().equals("INCORRECT_PAYMENT_PASSWORD")))
                        {   //返回信息
                            // The body is parsed a second time, as a generic JSON object, so the
                            // sign field can be checked against the rest of it.
                            if (SignUtil.jsonVerifyWithPublicKey(JSON.parseObject(finalStr), "sign", EW_Constant.publicKey, "", null)) {
                                okHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultCallback.onSuccess(finalStr);
                                    }
                                });
                            } else {
                                final MyIOException fEx = new MyIOException("签名效验失败");
                                okHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultCallback.onFailed(request, fEx);
                                    }
                                });
                            }
                        } else {
                            //返回错误信息
                            final MyIOException fEx = new MyIOException(requestResultInfo.getMsg());
                            okHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resultCallback.onFailed(request, fEx);
                                }
                            });
                        }
                    } else {

                        // When the body cannot be parsed into the result bean, the whole raw body
                        // text becomes the exception message.
                        final MyIOException fEx = new MyIOException(finalStr);
                        LogUtil.getInstance().e("bugtest", "onResponse:=================== requestResultInfo");
                        okHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onFailed(request, fEx);
                            }
                        });
                    }

                } else {
                    response.close();
                    okHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onFailed(request, new MyIOException("服务器数据异常!"));
                        }
                    });
                }
            }
        });
    }


    /**
     * Post请求 noEncrypt
     */
    public void postNetNoEncrypt2(String url, JSONObject param, final ResultCallback resultCallback) {
        // Sends the parameters as plain JSON, without adding sysSource or ver and without changing
        // param.
        String stringJson = param.toJSONString();
        //参数的格式
        RequestBody body = RequestBody.create(JSON_TYPE, stringJson);
        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        dealNetNoEncrypt(request, resultCallback);
    }

    /**
     * Post请求，参数加时间戳后经Base64与置换加密
     */
    public void postNetNoEncrypt(String url, JSONObject param, final ResultCallback resultCallback) {
        String stringJson = "";
        LogUtil.getInstance().e("bugtest====", param.toJSONString());

        // Adds the current epoch milliseconds as tkstamp to the caller's object. The log line
        // above was written before this field existed.
        param.put("tkstamp", new Date().getTime());
        // The JSON text is Base64 encoded with DEFAULT flags and then transposed;
        // dealNetBase64TranspositionEncrypt undoes the reply in the reverse order.
        String encryptString = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(param.toJSONString().getBytes(), Base64.DEFAULT)));
        stringJson = encryptString;
        //参数的格式
        LogUtil.getInstance().e("bugtest====", stringJson);
        // The single encoded string is sent under the form content type rather than as key=value
        // pairs.
        RequestBody body = RequestBody.create(STRING_TYPE, stringJson);

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        dealNetBase64TranspositionEncrypt(request, resultCallback);
    }

    /**
     * Post请求 no ENcrypt
     */
    public void postNetNoEncryptParams(String url, List<Param> params, final ResultCallback resultCallback) {
        // Builds a URL-encoded form in list order, so duplicate keys are all sent.
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // Null or empty values become empty strings so a null never reaches builder.add. This
            // also overwrites value on the caller's Param objects.
            if (TextUtils.isEmpty(param.value)) {
                param.value = "";
            }
            builder.add(param.key, param.value);
        }
        //参数的格式
        LogUtil.getInstance().e("postNetNoEncrypt", "postNetNoEncryptParams: " + builder.toString());
        RequestBody body = builder.build();

        //请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        dealNetNoEncrypt(request, resultCallback);
    }

    //请求结果回调，onSuccess和onFailed都在主线程中调用
    public static abstract class ResultCallback {
        /**
         * Receives either a MyIOException carrying a fixed or server-supplied message, or the
         * original IOException for unmapped network errors. The request is passed back so callers
         * can tell calls apart.
         */
        public abstract void onFailed(Request request, IOException e);

        /**
         * Receives the body text, already decoded for the transposition dispatcher and already
         * signature-checked for dealNet.
         */
        public abstract void onSuccess(String response);
    }

    /**
     * Key/value pair for postNetNoEncryptParams. Its fields are package-private and mutable, and
     * value may be rewritten to an empty string when the form is sent.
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
