/*
 * Backs the login screen by sending HTTP requests through OkGo and handing each result to a
 * caller-supplied listener. Most requests go to the backend base address in HttpType; the rest go
 * to the WeChat and QQ open APIs. Most handlers pass the raw response body on. Some first parse it
 * as JSON or compare it with fixed strings to choose between the success and error callbacks. One
 * Realm instance is opened in the constructor and shared with updateUserData. cancelDBTask closes
 * that instance, so it must be the last database call on an instance.
 */
package com.telbelix.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.telbelix.bean.AccInfoBean;
import com.telbelix.bean.CheckToRestBean;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.SmsSendBean;
import com.telbelix.bean.SmsSendBean2;
import com.telbelix.bean.UserLoginBean;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnCheckToResyListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetAccInfoListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.callback.OnGetServerTimeListener;
import com.telbelix.callback.OnGetUserImageListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnWechatLoginListener;
import com.telbelix.contrac.IUserLoginContract;
import com.utils.HttpType;
import com.utils.wechat.WechatUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network method returns at once. Results arrive later through OkGo callbacks, so callers
 * must not expect a listener to have run when the method returns.
 */
public class UserLoginModel implements IUserLoginContract.IUserLoginModel {
    static String TAG="UserLogin";
    /** 微信开放平台接口地址 */
    public static String WECHAT_API = "https://api.weixin.qq.com";
    /**
     * Opened in the constructor and set to null by cancelDBTask, so any updateUserData call after
     * cancelDBTask throws a NullPointerException before a transaction starts.
     */
    Realm mRealm;
    /**
     * Holds only the most recent async transaction. Each updateUserData call overwrites it, so
     * cancelDBTask can cancel only the latest pending one.
     */
    RealmAsyncTask mTask;

    public UserLoginModel() {
        // Realm instances are bound to the thread that opens them, so this model should be built
        // on the thread that later calls updateUserData and cancelDBTask.
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public boolean isWechatInstalled() {

        // Reads a static flag kept by StorageHelper. Nothing here checks the device itself, so the
        // answer is only as fresh as whatever last set that flag.
        return StorageHelper.isWechatAvailble;

    }

    /**
     * Posts the phone number and send type as a JSON object. The listener gets the raw body on any
     * HTTP success, and onSendError only on a transport or HTTP failure.
     */
    @Override
    public void sendSms(String phoneNo, final OnSmsListener listener) {
        SmsSendBean smsSendBean = new SmsSendBean();
        smsSendBean.setServiceName("sendMobileCodeMap");
        smsSendBean.setSessionNo("SESSION_NO_PLACEHOLDER");
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("phoneNo",phoneNo);
        paramMap.put("sendType","05");
        smsSendBean.setParamMap(HttpType.paramMap(paramMap));
        PostRequest<String> postRequest = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/sendMobileCodeMap");
        postRequest.upString(new Gson().toJson(paramMap), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is not inspected here, so a refusal reported inside the body
                        // still arrives through onSendSuccess and must be handled by the listener.
                        String json = response.body();
                        listener.onSendSuccess(json);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onSendError();

                    }
                });


    }

    /**
     * Gson serializes SmsSendBean2 using that bean's own field names, so renaming a field there
     * changes the JSON keys the server receives.
     */
    @Override
    public void sendSms2(String phoneNo, String ValidCode, final OnSmsListener listener) {
        SmsSendBean2 smsSendBean = new SmsSendBean2();
        smsSendBean.setPhoneNo(phoneNo);
        smsSendBean.setSendType("05");
        smsSendBean.setValidCode(ValidCode);
        PostRequest<String> postRequest = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/sendAliSmsCodeWithValidCode");
        postRequest.upString(new Gson().toJson(smsSendBean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body();
                        listener.onSendSuccess(json);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        listener.onSendError();

                    }
                });
    }

    /**
     * TextUtils.isEmpty is true for both null and "". The user name is checked first, so when both
     * are empty only onUsernameError fires and no request is sent.
     */
    @Override
    public void login(String userName, String password, String acctType, OnLoginFinishedListener listener) {
        if (TextUtils.isEmpty(userName)) {
            listener.onUsernameError();
        } else if (TextUtils.isEmpty(password)) {
            listener.onPasswordError();
        } else {
            startLogin(userName, password, acctType, listener);
        }
    }

    @Override
    public void quickLogin(String telephoneNo, String smsCode, OnLoginFinishedListener listener) {
        UserRegisterBean2 bean = new UserRegisterBean2();
        bean.setSmsValidCode(smsCode);
        bean.setOpeType("1");
        bean.setAcctType("1");
        // The unused fields are set to "" rather than left null because Gson omits null fields by
        // default. This way each key still appears in the JSON body.
        bean.setCardNo("");
        bean.setThirdType("");
        bean.setOpenId("");
        bean.setPassWord("");
        bean.setPromoter("");
        bean.setValidCode("");
        bean.setSign("");
        bean.setVer("");
        bean.setPhoneNo(telephoneNo);
        PostRequest<String> postRequest = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/registerOrLoginApp");
        postRequest.upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        listener.onLoginSuccess(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onLoginError();

                    }
                });
    }

    /**
     * tager is appended to the query string without URL encoding, so a value holding characters
     * such as '&', '#' or spaces changes the query that is sent.
     */
    @Override
    public void queryEmpolyee(String tager, final OnGetJsonObjectListener listener) {
        GetRequest<String> getRequest = OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/queryIsEmployee?acctNo=" + tager);
        getRequest.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();

                try {
                    // A body with "result" true delivers the whole object. With "result" false the
                    // "code" string is delivered. A missing key or a non-JSON body throws
                    // JSONException, and the catch turns that into onGetError(null).
                    JSONObject object = new JSONObject(json);
                    boolean result = object.getBoolean("result");
                    if (result) {
                        listener.onGetSuccess(object);
                    } else {
                        listener.onGetError(object.getString("code"));
                    }
                } catch (JSONException e) {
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

    /**
     * Hands the context and the id straight to the push SDK's startWork. No outcome is reported
     * back through this model.
     */
    @Override
    public void bindPush(Context context, String mBaiduUserId) {
        PushManager.startWork(context,
                0,
                mBaiduUserId);
    }

    /**
     * Serializes the DeviceRegisterBean as the JSON body of the device registration request.
     */
    @Override
    public void bindDevice(DeviceRegisterBean bean, final OnBaiduDeviceListener listener) {
        PostRequest<String> request = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/addAcctEquipment");
        request.tag(this).upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // Success means the body equals the literal "0000" exactly. Any other
                        // body, including one with surrounding whitespace, goes to onDeviceError
                        // with that body, while a transport failure gives null.
                        if (json.equals("0000")) {
                            listener.onDeviceSuccess(json);
                        } else {
                            listener.onDeviceError(json);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onDeviceError(null);

                    }
                });

    }

    /**
     * Runs on a background Realm thread and copies the given fields onto the stored user record.
     * bean is read from that background thread, so it must be an unmanaged object; a managed Realm
     * object from the caller's thread cannot be read there.
     */
    @Override
    public void updateUserData(final UserInfoBean bean, final OnDBUpdateListener listener) {
        mTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first UserInfoBean row is updated. If no row exists, findFirst returns
                // null and the next line throws. Realm then cancels the transaction and reports it
                // through the OnError handler.
                UserInfoBean info = realm.where(UserInfoBean.class).findFirst();

                info.setLogin(bean.isLogin());
                info.setCardNo(bean.getCardNo());
                info.setRealName(bean.getRealName());
                info.setEmpolyee(bean.isEmpolyee());
                info.setAcctType(bean.getAcctType());
                info.setAcctNo(bean.getAcctNo());
                info.setAcctNoMi(bean.getAcctNoMi());
                info.setSessionNo(bean.getSessionNo());
                info.setUserId(bean.getUserId());
                info.setPassword(bean.getPassword());
                info.setRemenber(bean.isRemenber());

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateSuccess();

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // getMessage can be null, for example for the NullPointerException raised when no
                // user row exists, so the listener must accept a null message.
                listener.onUpdateError(error.getMessage());


            }
        });
    }

    /**
     * Posts the OilCardInfoBean to getData and expects a JSON array of AccInfoBean in return.
     */
    @Override
    public void queryUserData(OilCardInfoBean bean, final OnGetAccInfoListener listener) {
        PostRequest<String> request = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData");
        request.tag(this).upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // A body of six characters or fewer counts as no data. For example "[]" (2
                        // chars) or "null" (4 chars) reaches onGetAccInfoError(null) without being
                        // parsed.
                        if (json.length() > 6) {
                            AccInfoBean[] infos = new Gson().fromJson(json, AccInfoBean[].class);
                            listener.onGetAccInfoSuccess(infos);
                        } else {
                            listener.onGetAccInfoError(null);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetAccInfoError(null);

                    }
                });

    }

    /**
     * Asks the server about the given phone number and expects a plain boolean string as the body.
     */
    @Override
    public void checkToRest(String phoneNo, OnCheckToResyListener listener) {
        CheckToRestBean bean=new CheckToRestBean();
        bean.setPhoneNo(phoneNo);
        PostRequest<String> request = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/checkToRest");
        request.tag(this).upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        if(json!=null&&json.length()>0){
                            // parseBoolean is true only for "true" in any letter case. A non-empty
                            // body such as "false", "1" or an error text is still delivered as
                            // onCheckToRestSuccess(false).
                            boolean result = Boolean.parseBoolean(json);
                            listener.onCheckToRestSuccess(result);

                        }else {
                            listener.onCheckToRestError();
                        }



                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onCheckToRestError();

                    }
                });

    }

    /**
     * Fetches version data from the marketing service and reports it as a JSON object when its
     * code matches.
     */
    @Override
    public void checkVersion(final OnGetJsonObjectListener listener) {
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/api/unAuthBus/version")
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                // Short bodies skip parsing and are passed raw. For example a body of "0000" (4
                // chars) reaches onGetError("0000"), not onGetSuccess, because only a parsed
                // object's "code" field is compared.
                if (json.length() > 6) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // A missing "code" key throws JSONException inside the try, so that case
                        // ends in onGetError(null).
                        if ("0000".equals(object.getString("code")))
                            listener.onGetSuccess(object);
                        else listener.onGetError(object.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetError(null);
                    }
                } else {
                    listener.onGetError(json);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetError(null);

            }
        });
    }

    /**
     * Exchanges an authorization code for a WeChat access token. All four values are concatenated
     * into the query without encoding, so they must already be URL-safe.
     */
    @Override
    public void handleWechatLogin(String appid, String secret, String code, String grant_type, final OnWechatLoginListener listener) {
        OkGo.<String>get(WECHAT_API + "/sns/oauth2/access_token?appid=" + appid + "&secret=" + secret + "&code=" + code + "&grant_type=" + grant_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject object = new JSONObject(json);
                            // Success is decided only by the absence of an "errcode" key. Any JSON
                            // object without it is passed on whole, whatever other fields it
                            // holds.
                            if (!object.has("errcode"))
                                listener.onGetWechatLoginSuccess(object);
                            else listener.onGetWechatLoginError("微信token获取失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onGetWechatLoginError(null);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetWechatLoginError(null);

                    }
                });

    }

    /**
     * Only starts the WeChat authorization through WechatUtils. It takes no listener and returns
     * nothing, so no result comes back through this method.
     */
    @Override
    public void wechatLogin(String appid, String scope, String state) {
        WechatUtils.wxLogin(appid, scope, state);

    }

    @Override
    public void getUserImage(final int loginType, String accessToken, final String openid, String appId, final OnGetUserImageListener listener) {
        // loginType 1 selects the WeChat user-info endpoint. Every other value, not just one
        // specific code, falls through to the QQ endpoint, which also needs appId.
        if (loginType == 1) {
            String url = WECHAT_API + "/sns/userinfo" + "?access_token=" + accessToken + "&openid=" + openid;

            OkGo.<String>get(url).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String json = response.body();
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.has("headimgurl")) {
                            // The openid passed to the listener is read from the response, not
                            // taken from the parameter. If the response lacks it, getString throws
                            // and the catch reports the caller's openid instead.
                            listener.onGetUserImageSuccess(object.getString("headimgurl"), object.getString("openid"));
                        } else {
                            // Every failure path in both branches passes the caller's openid, so
                            // the listener can tell which account the failed lookup was for.
                            listener.onGetUserImageError(openid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetUserImageError(openid);

                    }

                }

                @Override
                public void onError(Response<String> response) {
                    listener.onGetUserImageError(openid);

                }
            });

        } else {
            String scopeurl = "https://graph.qq.com/user/get_user_info" + "?access_token=" + accessToken + "&oauth_consumer_key=" + appId + "&openid=" + openid;

            OkGo.<String>get(scopeurl).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String json = response.body();
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only the "figureurl_qq_1" field is used. A missing field or a non-JSON
                        // body ends in the catch, which takes any Exception, and reports an error
                        // with the caller's openid.
                        String value = object.getString("figureurl_qq_1");
                        listener.onGetUserImageSuccess(value, openid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onGetUserImageError(openid);

                    }
                }

                @Override
                public void onError(Response<String> response) {
                    listener.onGetUserImageError(openid);
                }
            });

        }

    }

    /**
     * Asks the server to restore a session from the account number and timestamp, sent as loginId
     * and timeStamp.
     */
    @Override
    public void autoLogin(String acctNo, String timestamp, OnLoginFinishedListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("loginId", acctNo);
        paramMap.put("timeStamp", timestamp);
        PostRequest<String> request = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getLoginSessionInfo");
        request.tag(this).upString(new Gson().toJson(paramMap), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String json = response.body();
                            // The test is a substring match, so "002002" anywhere in the body,
                            // even inside some other value, makes the body pass through unchanged.
                            // Otherwise it must parse as a JSON object. For example {"code":"x"}
                            // becomes {"code":"x","success":true} before reaching onLoginSuccess.
                            if (!json.contains("002002")) {
                                JSONObject object = new JSONObject(json);
                                object.put("success", true);
                                json = object.toString();
                            }
                            listener.onLoginSuccess(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onLoginError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onLoginError();

                    }
                });

    }

    /**
     * Posts a fixed getData request and passes the raw body to the listener without parsing it.
     */
    @Override
    public void getServerTime(final OnGetServerTimeListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("serviceName", "queryNowTimeService");
        paramMap.put("sessionNo", "SESSION_NO_PLACEHOLDER");
        paramMap.put("paramMap", "now`");
        String json = new Gson().toJson(paramMap);
        PostRequest<String> request = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData");
        request.tag(this).upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // The try wraps only the listener call, so it catches exceptions thrown by
                        // onGetServerTimeSuccess itself. In that case the same body is handed to
                        // onGetServerTimeError.
                        try {
                            listener.onGetServerTimeSuccess(json);
                        } catch (Exception e) {

                            e.printStackTrace();
                            listener.onGetServerTimeError(json);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetServerTimeError(null);

                    }
                });
    }

    /**
     * Parses a JSON array of slide objects into four parallel lists, where index i in each list
     * describes the same slide. An empty array delivers four empty lists through getPPtImage.
     */
    public void getPPTImage(final OnGetPPtListener listener) {
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/api/unAuthBus/getAppSlides?type=5").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONArray array = new JSONArray(json);
                    List<String> url = new ArrayList<>();
                    List<String> link = new ArrayList<>();
                    List<String> id = new ArrayList<>();
                    List<String> title = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // The image URL is the base address, then imgSrc, a dot and the lowercased
                        // picSuffix. For example imgSrc "/img/a" with picSuffix "PNG" gives base +
                        // "/img/a.png".
                        url.add(HttpType.HttpUrl.HttpUrl + array.getJSONObject(i).getString("imgSrc") + "." + array.getJSONObject(i).getString("picSuffix").toLowerCase());
                        link.add(array.getJSONObject(i).getString("linkUrl"));
                        id.add(array.getJSONObject(i).getString("id"));
                        title.add(array.getJSONObject(i).getString("title"));
                    }
                    listener.getPPtImage(url, link, id, title);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPPtError();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onPPtError();

            }
        });
    }

    /**
     * Cancels the pending transaction, if any, before closing the Realm, so no queued write runs
     * against a closed instance. Realm must be closed on the thread that opened it. Pending HTTP
     * requests are not cancelled here.
     */
    @Override
    public void cancelDBTask() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel();
        }
        mRealm.close();
        // After this line the model cannot touch the database again, and a second cancelDBTask
        // call throws at mRealm.close().
        mRealm = null;
    }

    /**
     * Logs in with a third-party account. thirdType is sent as its decimal string, for example 2
     * becomes "2". The raw body goes to onLoginSuccess on any HTTP success.
     */
    @Override
    public void handleOtherLogin(int thirdType, String openId, final OnLoginFinishedListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("thirdType", String.valueOf(thirdType));
        paramMap.put("openId", openId);
        PostRequest<String> postRequest = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/loginAppOpenIdMap");
        postRequest.upString(new Gson().toJson(paramMap), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        listener.onLoginSuccess(json);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onLoginError();

                    }
                });
    }

    /**
     * Reached only from login after both the user name and password are non-empty. acctType is not
     * checked, and a null value is left out of the JSON because Gson skips null fields by default.
     */
    private void startLogin(String userName, String password, String acctType, final OnLoginFinishedListener listener) {
        UserLoginBean bean = new UserLoginBean();
        bean.setAcctType(acctType);
        bean.setLoginId(userName);
        bean.setAcctPass(password);
        PostRequest<String> postRequest = OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/loginAppWithAcctType");
        postRequest.upString(new Gson().toJson(bean), HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // As with the other login paths, the body is not checked here, so a failed
                        // login reported inside the body still arrives as onLoginSuccess.
                        String json = response.body();
                        listener.onLoginSuccess(json);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onLoginError();

                    }
                });

    }


}
