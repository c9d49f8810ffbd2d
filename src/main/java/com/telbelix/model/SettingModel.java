/*
 * Handles settings work: it unregisters the device and checks the app version over HTTP, writes
 * the logged-in user's fields into the local Realm database, and clears the internal cache. One
 * Realm instance is opened in the constructor and shared by updateUserData and cancelDBTask.
 * cancelDBTask has to come last, because it closes that instance whether or not a write is
 * pending, and later updates would use a closed Realm.
 */
package com.telbelix.model;

import android.content.Context;

import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.DeviceUnregisterBean;
import com.telbelix.bean.UserLogoutBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnLogoutListener;
import com.telbelix.contrac.ISettingContract;
import com.utils.DataCleanUtils;
import com.utils.HttpType;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModel implements ISettingContract.ISettingModel {
    String TAG = SettingModel.class.getSimpleName();
    /**
     * Realm instances are confined to the thread that opened them, so the methods that touch
     * mRealm must run on the thread that constructed this model.
     */
    Realm mRealm;
    /**
     * Holds only the most recent async write; an earlier one still running can no longer be
     * reached by cancelDBTask.
     */
    RealmAsyncTask mTask;

    public SettingModel() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void logout(UserLogoutBean bean, OnLogoutListener listener) {
        // No request is made. The listener is called with the fixed code 003001 synchronously,
        // before logout returns.
        listener.onLogoutSuccess("003001");
    }

    @Override
    public void unregisterDevice(DeviceUnregisterBean bean, final OnBaiduDeviceListener listener) {
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl +"/csp_rest/restful/deleteAcctEquipment").upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Only a body equal to 0000 counts as success; every other body, of any length,
                // goes to onDeviceError unchanged.
                if (s.equals("0000")) {
                    listener.onDeviceSuccess(s);
                } else {
                    listener.onDeviceError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onDeviceError(null);
            }
        });
    }

    @Override
    public void updateUserData(final UserInfoBean bean, final OnDBUpdateListener listener) {
        // The transaction body runs on a Realm background thread with its own Realm passed in,
        // which is why it queries through realm and not mRealm. The OnSuccess and OnError
        // callbacks come back on the thread that owns mRealm.
        mTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Copies nine fields from the given bean onto the first stored UserInfoBean,
                // updating that record in place instead of inserting a new one.
                UserInfoBean temp = realm.where(UserInfoBean.class).findFirst();
                temp.setLogin(bean.isLogin());
                temp.setRealName(bean.getRealName());
                temp.setEmpolyee(bean.isEmpolyee());
                temp.setAcctType(bean.getAcctType());
                temp.setAcctNo(bean.getAcctNo());
                temp.setAcctNoMi(bean.getAcctNoMi());
                temp.setSessionNo(bean.getSessionNo());
                temp.setUserId(bean.getUserId());
                temp.setRemenber(bean.isRemenber());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Only the throwable's message reaches the listener, so a failure with no message
                // is reported as null.
                listener.onUpdateError(error.getMessage());
            }
        });
    }

    @Override
    public void cancelDBTask() {
        // A task is cancelled only if one was started and is still live; mRealm is closed on both
        // branches.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel();
            mRealm.close();
        } else {
            mRealm.close();
        }
    }

    @Override
    public void checkVersion(final OnGetJsonObjectListener listener) {
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/api/unAuthBus/version").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Bodies of six characters or fewer skip parsing and go to onGetError as they are.
                // Longer ones must be a JSON object whose code is 0000, and then the whole object
                // is returned. Any other code is passed back as the error string.
                if (s.length() > 6) {
                    try {
                        JSONObject object = new JSONObject(s);
                        String code = object.getString("code");
                        if (code.equals("0000")) {
                            listener.onGetSuccess(object);
                        } else {
                            listener.onGetError(object.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetError(null);
                    }
                } else {
                    listener.onGetError(s);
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
    public boolean clearCache(Context context) {
        try {
            // Any exception from the cleanup, checked or not, becomes a false result instead of
            // propagating to the caller.
            DataCleanUtils.cleanInternalCache(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
