/*
 * Serves the main screen. It logs in with a signed timestamp and keeps the returned token in
 * StorageHelper, registers the device, starts push, rewrites the stored ad record and loads slide
 * images. Each network call goes through OkGo and reports through the listener passed in, except
 * updateToken, which only writes StorageHelper or logs. updateAdData and cancelDBTask share the
 * mRealm and mTask fields, so cancelDBTask is the call that ends work started by updateAdData.
 */
package com.telbelix.model;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.db.AdInfoBean;
import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetPPtListener;
import com.utils.MD5Utils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.helper.CommonEnv.apiPass;
import static com.helper.CommonEnv.apiSecret;
import static com.helper.CommonEnv.apiUser;
import static com.utils.HttpType.HttpUrl.HttpUrl;
import static com.utils.HttpType.formType;
import static com.utils.HttpType.mediaType;

public class MainActivityModel {

    /**
     * Signs the configured user, password, secret and the current local time, then posts them as a
     * form body. The secret goes into the sign but is never sent itself. There is no listener: the
     * only outcomes are StorageHelper.token and StorageHelper.expires being set, or an error log.
     */
    public void updateToken() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            String nowDate = simpleDateFormat.format(currentTime);
            String temp = apiUser + apiPass + apiSecret + nowDate;
            // The sign is the MD5Utils.md5 result of the four values joined with no separator,
            // then uppercased, so the server must rebuild it from the same timestamp string that
            // is sent.
            String temp1 = MD5Utils.md5(temp).toUpperCase();
            // Each field is URL-encoded as UTF-8 because the body is a hand-built form string. In
            // the timestamp, the space becomes '+' and each ':' becomes '%3A'.
            TokenReqBean tokenReqBean = new TokenReqBean(URLEncoder.encode(apiUser, "UTF-8"), URLEncoder.encode(apiPass, "UTF-8"), URLEncoder.encode(nowDate, "UTF-8"), URLEncoder.encode(temp1, "UTF-8"));
            OkGo.<String>post(HttpUrl + "/csp_wechat/api/auth/login").upString("userName=" + tokenReqBean.getUserName() + "&passWord=" + tokenReqBean.getPassWord() + "&timeStamp=" + tokenReqBean.getTimeStamp() + "&sign=" + tokenReqBean.getSign(), formType)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            // A body of six characters or fewer skips parsing and counts as
                            // failure; a bare "0000" reply, four characters long, would land here.
                            if (json.length() > 6) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // A missing "result" or "token" key throws before anything is
                                    // stored. "expires" is read only after the token is written,
                                    // so if only that key is missing, the new token is kept
                                    // alongside the old expiry.
                                    if (jsonObject.getBoolean("result")) {
                                        StorageHelper.token = jsonObject.getString("token");
                                        StorageHelper.expires = jsonObject.getLong("expires");
                                    } else {
                                        Log.e("Token", "Token获取失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("Token", "Token获取失败");
                                }

                            } else {
                                Log.e("Token", "Token获取失败");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("Token", "Token获取失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Token", "Token获取失败");
        }
    }

    /**
     * Posts the device bean as JSON and treats only a body exactly equal to "0000" as success. Any
     * other body goes to onDeviceError as-is, while a transport failure passes null, so the
     * listener can tell a refusal from no reply.
     */
    public void bindDevice(DeviceRegisterBean deviceRegisterBean, final OnBaiduDeviceListener listener) {
        final String url = HttpUrl + "/csp_rest/restful/addAcctEquipment";
        OkGo.<String>post(url).upString(new Gson().toJson(deviceRegisterBean), mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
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

    public void bindPush(Context context, String deviceId) {
        PushManager.startWork(context, 0, deviceId);
    }

    /**
     * These are fields so that cancelDBTask can reach the Realm instance and async transaction
     * from the latest updateAdData call; each new call replaces both references.
     */
    Realm mRealm = null;
    RealmAsyncTask mTask = null;

    /**
     * Copies four fields of the given bean onto the first stored AdInfoBean row inside an async
     * Realm transaction, so such a row must already exist. The listener hears onUpdateSuccess
     * after commit, or onUpdateError with the throwable's message.
     */
    public void updateAdData(final AdInfoBean adInfoBean, final OnDBUpdateListener listener) {
        mRealm = Realm.getDefaultInstance();
        mTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The transaction runs with its own Realm, so the row is read through the realm
                // parameter rather than mRealm.
                AdInfoBean adInfoBean1 = realm.where(AdInfoBean.class).findFirst();
                adInfoBean1.setAdName(adInfoBean.getAdName());
                adInfoBean1.setWebUrl(adInfoBean.getWebUrl());
                adInfoBean1.setHasNewAd(adInfoBean.isHasNewAd());
                adInfoBean1.setImageId(adInfoBean.getImageId());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                listener.onUpdateError(error.getMessage());
            }
        });
    }

    /**
     * Cancels the pending transaction unless it is already cancelled, then closes the instance;
     * mRealm is set to null so a second call skips the close.
     */
    public void cancelDBTask() {
        if (mTask != null && !mTask.isCancelled()) mTask.cancel();
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    /**
     * 获取轮播图图片地址
     */
    public void getPPTImage(final OnGetPPtListener listener) {
        // Same endpoint and parsing as MainPageModel.getPPTImage, differing only in type=5 here
        // versus type=3 there.
        final String url = HttpUrl + "/csp_marketing_web/api/unAuthBus/getAppSlides?type=5";
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // The four lists are filled in step, so index i in each one belongs to the
                    // same slide; an empty array still reaches getPPtImage with four empty lists.
                    List<String> imageUrl = new ArrayList<>();
                    List<String> linkUrl = new ArrayList<>();
                    List<String> id = new ArrayList<>();
                    List<String> title = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // For example, imgSrc "/img/a1" with picSuffix "PNG" gives HttpUrl +
                        // "/img/a1.png".
                        imageUrl.add(HttpUrl + jsonArray.getJSONObject(i).getString("imgSrc") + "." + jsonArray.getJSONObject(i).getString("picSuffix").toLowerCase());
                        linkUrl.add(jsonArray.getJSONObject(i).getString("linkUrl"));
                        id.add(jsonArray.getJSONObject(i).getString("id"));
                        title.add(jsonArray.getJSONObject(i).getString("title"));
                    }
                    listener.getPPtImage(imageUrl, linkUrl, id, title);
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
}
