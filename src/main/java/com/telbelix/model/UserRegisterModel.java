/*
 * Sends the account requests (SMS codes, picture codes, registration, login, employee lookup and
 * device binding) with OkGo and passes each raw response body, or a failure, back through a
 * listener. It also writes login state into the stored UserInfoBean with Realm. Each network
 * method serializes its bean with Gson, posts or gets a URL under HttpType.HttpUrl.HttpUrl, and
 * returns at once; the result arrives later in a StringCallback. The Realm opened in the
 * constructor is shared by updateUserData and cancelDBTask. cancelDBTask closes it, so it must be
 * the model's last call.
 */
package com.telbelix.model;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.SmsSendBean;
import com.telbelix.bean.SmsSendBean2;
import com.telbelix.bean.UserLoginBean;
import com.telbelix.bean.UserRegisterBean;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetPictureCodeListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.callback.OnRegisterListener;
import com.telbelix.callback.OnRegisterListener2;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.contrac.IUserRegisterContract;
import com.utils.HttpType;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：远程请求交互层
 */
public class UserRegisterModel implements IUserRegisterContract.IUserRegisterModel {

    static String TAG = "UserRegister";
    Realm mRealm;
    /**
     * Handle of the latest async transaction started by updateUserData, kept so cancelDBTask can
     * stop it while it is still pending.
     */
    RealmAsyncTask mTask;

    public UserRegisterModel() {
        // Opened once per model and left open until cancelDBTask closes it; updateUserData starts
        // its transactions on this instance.
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Puts the phone number inside an envelope bean (service name, session and a param map built
     * by HttpType.paramMap) and posts it to the generic getData endpoint. The success body is
     * passed on unparsed, so the caller must interpret it.
     */
    @Override
    public void sendSms(String phoneNo, final OnSmsListener listener) {
        SmsSendBean smsSendBean = new SmsSendBean();
        smsSendBean.setServiceName("sendAliSmsCodeWithValidCode");
        smsSendBean.setSessionNo("YOUR_SESSION_NO");
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        // This sendType value differs from the one sendSms2 sends, so the two methods are not
        // interchangeable.
        map.put("sendType", "05");
        smsSendBean.setParamMap(HttpType.paramMap(map));
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(new Gson().toJson(smsSendBean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        listener.onSendSuccess(result);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onSendError();
                    }
                });
    }

    /**
     * Unlike sendSms, posts a flat bean with the typed picture code and the imgKey returned by
     * refreshPictureCode to its own endpoint. Both values must come from the same picture request.
     */
    @Override
    public void sendSms2(final String phoneNo, String code, String imgKey, final OnSmsListener listener) {
        SmsSendBean2 bean = new SmsSendBean2();
        bean.setPhoneNo(phoneNo);
        bean.setValidCode(code);
        bean.setImgKey(imgKey);
        bean.setSendType("00");
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/sendAliSmsCodeWithValidCodeMap")
                .upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        listener.onSendSuccess(result);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        listener.onSendError();
                    }
                });

    }

    /**
     * Posts the registration bean as JSON and forwards the raw body. Any HTTP-level failure
     * becomes onRegisterError with no detail.
     */
    @Override
    public void register(UserRegisterBean bean, final OnRegisterListener listener) {
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/registerssl")
                .upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        listener.onRegisterSuccess(result);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onRegisterError();
                    }
                });

    }

    @Override
    public void refreshPictureCode(final OnGetPictureCodeListener listener) {
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getImgCode").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is either an image key or a short error code, split by length. A body
                // of six characters or fewer goes to onGetPictureCodeError as that code, and
                // anything longer is treated as a key. For example, a 4-character body takes the
                // error path and a 32-character body reaches onGetPictureCodeSuccess.
                String imgKey = response.body();
                // 短响应为错误码
                if (imgKey.length() <= 6)
                    listener.onGetPictureCodeError(imgKey);
                else
                    listener.onGetPictureCodeSuccess(imgKey);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Null here means a transport failure, as distinct from a server code in
                // onSuccess, so listeners must accept null.
                listener.onGetPictureCodeError(null);
            }
        });
    }

    @Override
    public void register2(UserRegisterBean2 bean, final OnRegisterListener2 listener2) {
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/registerOrLoginApp")
                .upString(gson.toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        listener2.onRegisterSuccess2(result);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener2.onRegisterError2();
                    }
                });
    }

    @Override
    public void login(UserLoginBean bean, final OnLoginFinishedListener listener) {
        // Forwards the raw body to the listener without parsing; only a transport failure reaches
        // onLoginError.
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/loginAppWithAcctType")
                .upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        listener.onLoginSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onLoginError();
                    }
                });
    }

    @Override
    public void queryEmpolyee(String acctNo, final OnGetJsonObjectListener listener) {
        // acctNo is appended to the query string as given. The JSON reply's boolean "result"
        // chooses between onGetSuccess with the whole object and onGetError with its "code" field.
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/queryIsEmployee?acctNo=" + acctNo).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("result")) {
                        listener.onGetSuccess(object);
                    } else {
                        listener.onGetError(object.getString("code"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks "result" or "code", ends in
                    // onGetError(null), the same signal as a network failure.
                    e.printStackTrace();
                    listener.onGetError(null);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetError(null);
            }
        });
    }

    @Override
    public void updateUserData(final UserInfoBean bean, final OnDBUpdateListener listener) {
        // The transaction runs on Realm's background thread, and the success or error callback is
        // delivered on the calling thread's looper. So this must be called from a looper thread,
        // such as the main thread.
        mTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Copies each field of the passed bean onto the first stored UserInfoBean instead
                // of inserting a new row, so only one user record is kept. Precondition: that row
                // must already exist.
                UserInfoBean user = realm.where(UserInfoBean.class).findFirst();
                user.setLogin(bean.isLogin());
                user.setRealName(bean.getRealName());
                user.setEmpolyee(bean.isEmpolyee());
                user.setAcctType(bean.getAcctType());
                user.setAcctNo(bean.getAcctNo());
                user.setAcctNoMi(bean.getAcctNoMi());
                user.setSessionNo(bean.getSessionNo());
                user.setUserId(bean.getUserId());
                user.setPassword(bean.getPassword());
                user.setRemenber(bean.isRemenber());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Forwards only the throwable's message, which may be null for some errors.
                listener.onUpdateError(error.getMessage());
            }
        });
    }

    @Override
    public void cancelDBTask() {
        // Only a pending transaction is cancelled, but the Realm is closed either way. After this,
        // updateUserData cannot run on this model.
        if (mTask != null && !mTask.isCancelled())
            mTask.cancel();
        mRealm.close();
    }

    @Override
    public void bindPush(Context context, String apiKey) {
        PushManager.startWork(context, 0, apiKey);
    }

    @Override
    public void bindDevice(DeviceRegisterBean bean, final OnBaiduDeviceListener listener) {
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/addAcctEquipment")
                .upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // Only the exact body "0000" counts as success. Any other body goes to
                        // onDeviceError as the code, and a transport failure passes null.
                        if (result.equals("0000")) {
                            listener.onDeviceSuccess(result);
                        } else {
                            listener.onDeviceError(result);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onDeviceError(null);
                    }
                });
    }
}
