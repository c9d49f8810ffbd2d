/*
 * Connects the WeChat presenter to login, sharing and payment. getToken logs in with a
 * form-encoded POST and reports either the parsed JSON or an error. Sharing and WeChat pay are
 * handed to WechatUtils, and Alipay payment to the PayTask the caller supplies. The model keeps no
 * state beyond its log tag.
 */
package com.telbelix.model;

import android.graphics.Bitmap;

import com.alipay.sdk.app.PayTask;
import com.helper.StorageHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.bean.WxPayReqBean;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IWechatContract;
import com.utils.HttpType;
import com.utils.wechat.WechatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatModel implements IWechatContract.IWechatModel {

    String TAG = "WechatModel";

    @Override
    public void getToken(TokenReqBean bean, final OnGetTokenListener listener) {
        // The body is built as name=value pairs joined by & in the order userName, passWord,
        // timeStamp, sign, and is sent with HttpType.formType.
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/auth/login").upString("userName=" + bean.getUserName()
        + "&passWord=" + bean.getPassWord() + "&timeStamp=" + bean.getTimeStamp() + "&sign=" + bean.getSign(), HttpType.formType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonString = response.body();
                        // A body of six characters or fewer is a bare error code and is passed on
                        // as it is. A longer body is parsed as JSON, and only result=true gives
                        // onGetTokenSuccess. result=false or a parse failure gives
                        // onGetTokenError(null), the same as a network failure.
                        if (jsonString.length() > 6) {
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                if (object.getBoolean("result")) {
                                    listener.onGetTokenSuccess(object);
                                } else {
                                    listener.onGetTokenError(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetTokenError(null);
                            }
                        } else {
                            listener.onGetTokenError(jsonString);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetTokenError(null);
                    }
                });
    }

    @Override
    public void shareText(String text, WechatUtils.WechatScene scene) {
        WechatUtils.shareText(text, scene);
    }

    @Override
    public void shareWebUrl(String title, Bitmap bitmap, String url, WechatUtils.WechatScene scene) {
        WechatUtils.shareWebUrl(url, title, bitmap, scene);
    }

    @Override
    public boolean isWechatInstalled() {
        // Returns a flag cached in StorageHelper rather than checking installed packages, so it is
        // only as current as its last update.
        return StorageHelper.isWechatAvailble;
    }

    @Override
    public void wxPay(WxPayReqBean bean) {
        WechatUtils.wxPay(bean);
    }

    @Override
    public String aliPay(String payInfo, PayTask task) {
        // PayTask.pay blocks until the payment flow ends, so call this off the main thread. true
        // asks the SDK to show its loading view, and the raw result string is left for the caller
        // to parse.
        String result = task.pay(payInfo, true);
        return result;
    }
}
