/*
 * Serves a recharge screen whose web content asks for native actions: a check for bound cards, API
 * token handling, WeChat share and pay, Alipay, and page jumps. handleQueryBindingCard starts the
 * main path. If the account has cards, a cached StorageHelper token is reused while it is still
 * valid; otherwise a signed token request goes to RechargeCardModel, and onGetTokenSuccess caches
 * the new token and expiry. The JSON-driven handlers parse a request string and pass the parsed
 * values to WechatModel or the view. Failures are reported to the view as fixed messages.
 */
package com.telbelix.presenter;

import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.bean.WxPayReqBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IRechargeContract;
import com.telbelix.model.RechargeCardModel;
import com.telbelix.model.WechatModel;
import com.utils.CodeType;
import com.utils.HttpType;
import com.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WechatRechargePresenter implements IRechargeContract.IRechargePresenter<IRechargeContract.IRechargeView>, OnGetBindingCardByAcctListener, OnGetTokenListener {
    IRechargeContract.IRechargeView view;

    RechargeCardModel model;

    WechatModel wechatModel;

    public WechatRechargePresenter(IRechargeContract.IRechargeView view) {
        attachView(view);
        model = new RechargeCardModel();
        wechatModel = new WechatModel();
    }

    @Override
    public void onGetBinddingCardSuccess(JSONArray array) {
        if (view == null) return;
        // An empty card list is reported with the extra flag set to true, unlike the other errors.
        if (array.length() == 0) {
            view.hideProgress();
            view.onError("您还未绑卡，请先绑卡", true);
        } else {
            // expires is compared with System.currentTimeMillis, so it holds an epoch time in
            // milliseconds from the token response. Until that moment the cached token is returned
            // without a request.
            if (System.currentTimeMillis() < StorageHelper.expires) {
                view.hideProgress();
                view.onSuccess(StorageHelper.token);
            } else {
                try {
                    // The signature is the uppercase MD5 hex of apiUser, apiPass, apiSecret and
                    // the timestamp joined with no separators. The timestamp uses the device's
                    // default time zone. Only user, pass, timestamp and signature are sent, each
                    // URL-encoded; the secret itself is not sent.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeNow = sdf.format(new Date());
                    String secretMsg = CommonEnv.apiUser + CommonEnv.apiPass + CommonEnv.apiSecret + timeNow;
                    String MD5msg = MD5Utils.md5(secretMsg).toUpperCase();

                    TokenReqBean bean = new TokenReqBean(URLEncoder.encode(CommonEnv.apiUser, "UTF-8"),
                            URLEncoder.encode(CommonEnv.apiPass, "UTF-8"),
                            URLEncoder.encode(timeNow, "UTF-8"),
                            URLEncoder.encode(MD5msg, "UTF-8")
                    );
                    model.getToken(bean, this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    view.hideProgress();
                    view.onError("连接失败,请检查网络连接");
                }
            }
        }
    }

    @Override
    public void onGetBinddingCardSuccess(String realName, JSONArray array) {

    }

    @Override
    public void onGetBindingCardError(String code) {
        if (view == null) return;
        view.hideProgress();
        view.onError("获取卡信息失败,请检查网络连接");
    }

    @Override
    public void onGetTokenSuccess(JSONObject object) {
        if (view == null) return;
        try {
            // Caching the token and its expiry here lets the next card check skip the request; a
            // missing key throws JSONException and gives the network error message.
            StorageHelper.token = object.getString("token");
            StorageHelper.expires = object.getLong("expires");
            view.hideProgress();
            view.onSuccess(StorageHelper.token);
        } catch (JSONException e) {
            e.printStackTrace();
            view.hideProgress();
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void onGetTokenError(String code) {
        if (view == null) return;
        view.hideProgress();
        if (code != null) {
            // A non-null code is turned into text through the CodeType table for "token"; a null
            // code gives the generic network message.
            String error = CodeType.getErrorCode("token", code);
            view.onError(error);
        } else {
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void handleQueryBindingCard() {
        view.showProgress();
        OilCardInfoBean bean = new OilCardInfoBean();
        // Asks for the cards bound to the current account with flag "1", using the session from
        // login; the reply goes to onGetBinddingCardSuccess.
        bean.setServiceName("queryBindingCardByAcctNoAppService");
        bean.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> map = new HashMap<>();
        map.put("acctNo", StorageHelper.acctNo);
        map.put("flag", "1");
        bean.setParamMap(HttpType.paramMap(map));
        model.queryBinddingCardByAcct(bean, this);
    }

    @Override
    public void handleWechat(String json) {
        if (!wechatModel.isWechatInstalled()) {
            view.onError("请先安装微信");
        } else {
            try {
                JSONObject object = new JSONObject(json);
                // Only "wechat_share" and "wechat_appPay" are handled; any other serviceName is
                // ignored with no message to the view.
                if (object.getString("serviceName").equals("wechat_share")) {
                    JSONObject params = object.getJSONObject("params");
                    view.showShareDialog(params.getJSONObject("message"));
                } else if (object.getString("serviceName").equals("wechat_appPay")) {
                    JSONObject params = object.getJSONObject("params");

                    String timestamp = params.getString("timestamp");
                    String appid = params.getString("appid");
                    String sign = params.getString("sign");
                    String partnerid = params.getString("partnerid");
                    String prepayid = params.getString("prepayid");
                    String noncestr = params.getString("noncestr");
                    String packagename = "";
                    // The package value is read from "package", or from "package1" when that key
                    // is absent; if both are missing the JSONException gives the WeChat launch
                    // error.
                    if (params.has("package")) {
                        packagename = params.getString("package");
                    } else {
                        packagename = params.getString("package1");
                    }

                    String redirectType = params.getString("redirectType");
                    String redirectURL = params.getString("redirectURL");


                    WxPayReqBean bean = new WxPayReqBean(appid, partnerid, prepayid, packagename, noncestr, timestamp, sign);
                    wechatModel.wxPay(bean);
                    // The pay dialog is shown as soon as the request is handed to WeChat, using
                    // redirectType and redirectURL from the same params.
                    view.showPayDialog(redirectType, redirectURL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.onError("微信启动失败");
            }
        }
    }

    @Override
    public void handleAliPay(String json) {
        Log.d("AliPay", json);
        try {
            JSONObject object = new JSONObject(json);
            JSONObject params = object.getJSONObject("params");
            String url = params.getString("url");
            // PayTask is built on the view's activity, and the order string from params.url is
            // passed with it to wechatModel.aliPay.
            PayTask payTask = new PayTask(view.getActivity());
            wechatModel.aliPay(url, payTask);
        } catch (Exception e) {
            e.printStackTrace();
            view.onError("支付宝启动失败");
        }
    }

    @Override
    public void handleToken() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeNow = sdf.format(new Date());
            String secretMsg = CommonEnv.apiUser + CommonEnv.apiPass + CommonEnv.apiSecret + timeNow;
            String MD5msg = MD5Utils.md5(secretMsg).toUpperCase();

            TokenReqBean bean = new TokenReqBean(URLEncoder.encode(CommonEnv.apiUser, "UTF-8"),
                    URLEncoder.encode(CommonEnv.apiPass, "UTF-8"),
                    URLEncoder.encode(timeNow, "UTF-8"),
                    URLEncoder.encode(MD5msg, "UTF-8")
            );
            model.getToken(bean, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            view.hideProgress();
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void handleTokenPage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String url = object.getString("url");
            // The page's relative "url" is appended to a fixed portal base before the view opens
            // it.
            view.toPage("https://portal.example" + url);
        } catch (Exception e) {
            e.printStackTrace();
            view.onError("跳转网页失败,请检查网络连接");
        }
    }

    @Override
    public void handleWechatUrl(JSONObject object, int type) {

    }

    @Override
    public void attachView(IRechargeContract.IRechargeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the view makes the model callbacks return early; the handle methods use view
        // and wechatModel without a null check.
        wechatModel = null;
        model = null;
        view = null;
    }
}
