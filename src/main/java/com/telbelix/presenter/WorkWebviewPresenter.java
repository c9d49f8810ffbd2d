/*
 * Backs a web-view screen in three ways: it supplies an API token, reports whether the account has
 * any bound card, and carries out share requests sent as JSON by the page. The token and its
 * expiry are kept in StorageHelper, and handleToken reuses them until they expire. handleBindCard
 * starts a chain of up to three queries, with flag 1, then 0, then 3. Three boolean fields record
 * which stage each callback is answering. The first non-empty result reports true, and three empty
 * results report false. handleWechat opens a share dialog, and handleWechatUrl carries out the
 * target the user picks.
 */
package com.telbelix.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IWorkWebViewContract;
import com.telbelix.model.CardQueryModel;
import com.telbelix.model.WechatModel;
import com.utils.CodeType;
import com.utils.HttpType;
import com.utils.MD5Utils;
import com.utils.wechat.WechatUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkWebviewPresenter implements IWorkWebViewContract.IWorkWebPresenter<IWorkWebViewContract.IWorkWebView>,
        OnGetTokenListener, OnGetBindingCardByAcctListener {

    IWorkWebViewContract.IWorkWebView view;
    WechatModel model;
    CardQueryModel cardQueryModel;
    /**
     * Private copy of the last share thumbnail, kept so detachView can recycle it. Each share
     * replaces it.
     */
    Bitmap curBitmap;

    /**
     * Stage of the bound-card chain. Only main set means the flag-1 query is pending. Main and sub
     * set means flag 0. All three set means flag 3, the last stage. handleBindCard resets them
     * before each new chain.
     */
    boolean isQueryMainCard = false,
            isQuerySubCard = false,
            isQueryOtherCard = false;

    public WorkWebviewPresenter(IWorkWebViewContract.IWorkWebView view) {
        attachView(view);

        model = new WechatModel();
        cardQueryModel = new CardQueryModel();
    }

    /**
     * The token and its expiry go into StorageHelper for handleToken to reuse. A missing key takes
     * the generic network-error path, which also hides progress.
     */
    @Override
    public void onGetTokenSuccess(JSONObject response) {
        if (view == null) return;
        try {
            StorageHelper.token = response.getString("token");
            StorageHelper.expires = response.getLong("expires");

            view.hideProgress();
            view.takeToken(StorageHelper.token);
        } catch (JSONException e) {
            e.printStackTrace();
            view.hideProgress();
            view.onError("连接失败,请检查网络连接", true);
        }
    }

    /**
     * A non-null code is turned into a message through CodeType under the "token" category; a null
     * code gives the generic network message.
     */
    @Override
    public void onGetTokenError(String code) {
        if (view == null) return;
        view.hideProgress();

        if (code != null) {
            view.onError(CodeType.getErrorCode("token", code), true);
        } else {
            view.onError("连接失败,请检查网络连接", true);
        }
    }

    /**
     * Progress is shown first, then hidden on every synchronous exit. When a request goes out, the
     * token callbacks hide it. expires is compared with currentTimeMillis, so it is read as an
     * absolute millisecond timestamp.
     */
    @Override
    public void handleToken() {
        view.showProgress();

        if (System.currentTimeMillis() < StorageHelper.expires) { // token 仍有效
            view.hideProgress();
            view.takeToken(StorageHelper.token);
        } else {
            try {
                // The sign is the uppercase MD5 of apiUser + apiPass + apiSecret + the "yyyy-MM-dd
                // HH:mm:ss" timestamp. Only the user, password, time and sign are URL-encoded into
                // the request; the secret itself is not.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = format.format(new Date());

                // 获取token sign
                String sign = MD5Utils.md5(CommonEnv.apiUser + CommonEnv.apiPass + CommonEnv.apiSecret + time).toUpperCase();

                // 获取token
                TokenReqBean bean = new TokenReqBean(
                        URLEncoder.encode(CommonEnv.apiUser, "UTF-8"),
                        URLEncoder.encode(CommonEnv.apiPass, "UTF-8"),
                        URLEncoder.encode(time, "UTF-8"),
                        URLEncoder.encode(sign, "UTF-8"));

                model.getToken(bean,this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                view.hideProgress();
                view.onError("连接失败,请检查网络连接", true);
            }
        }
    }

    /**
     * The stage flags are set before the first query goes out, so whichever callback answers,
     * success or error, knows that stage 1 is replying.
     */
    @Override
    public void handleBindCard() {
        view.showProgress();

        // 查询已绑定的加油卡
        // 1. 查询主卡
        OilCardInfoBean bean1 = new OilCardInfoBean();
        bean1.setServiceName("queryBindingCardByAcctNoAppService");
        bean1.setSessionNo(StorageHelper.sessionNo);

        Map<String, String> params = new HashMap<>();
        params.put("acctNo", StorageHelper.acctNo);
        params.put("flag", "1");
        params.put("status", "1");

        bean1.setParamMap(HttpType.paramMap(params));
        isQuerySubCard = false;
        isQueryOtherCard = false;
        isQueryMainCard = true;
        cardQueryModel.queryBindCard(bean1, this);
    }

    /**
     * Only acts when WeChat is installed and serviceName is "wechat_share"; other service names
     * are silently ignored. Any parse failure, such as a missing params or message key, is
     * reported as a launch failure.
     */
    @Override
    public void handleWechat(String params) {
        Log.d("Wechat", params);

        if (model.isWechatInstalled()) {    // 启动微信SDK分享
            try {
                JSONObject jsonObject = new JSONObject(params);

                if ("wechat_share".equals(jsonObject.getString("serviceName"))) {
                    JSONObject paramJson = jsonObject.getJSONObject("params");

                    JSONObject shareMsg = paramJson.getJSONObject("message");
                    // 显示 分享弹窗
                    view.showShareDialog(shareMsg);
                }
            } catch (Exception err) {
                err.printStackTrace();
                err.printStackTrace();
                view.onError("微信启动失败");
            }
        } else {
            view.onError("请先安装微信");
        }
    }

    /**
     * Type 0 shares to a chat, 1 to the timeline, 2 copies the link and 3 opens the system share
     * sheet; any other value does nothing. A missing JSON key in any branch is caught and reported
     * as a share failure.
     */
    @Override
    public void handleWechatUrl(JSONObject msg, int type) {
        switch (type) {
            case 0: // 微信聊天
                try {
                    shareWebUrl(msg, WechatUtils.WechatScene.WXSceneSession);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("微信分享失败");
                }
                break;
            case 1: // 微信朋友圈
                try {
                    shareWebUrl(msg, WechatUtils.WechatScene.WXSceneTimeline);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("微信分享失败");
                }
                break;
            case 2: // 复制链接
                try {
                    copyToClipboard(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("微信分享失败");
                }
                break;
            case 3: // 其他应用
                try {
                    openSystemShare(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("微信分享失败");
                }
                break;
        }
    }

    /**
     * The text, thumb and webpageUrl keys are read before any loading starts, so a missing key
     * throws back to handleWechatUrl. The share itself is sent later from onResourceReady, outside
     * that caller's try block.
     */
    private void shareWebUrl(JSONObject msg, WechatUtils.WechatScene scene) throws Exception {
        String title = msg.getString("text");
        String imgUrl = msg.getString("thumb");
        String webUrl = msg.getString("webpageUrl");

        Glide.with(view.getActivity().getApplicationContext())
                .asBitmap()
                .load(imgUrl)
                .submit(120, 120)
                .cancel(true);
        // 获取要分享的图片, 存起来以便 detachView 时回收. Glide loads the 120x120 bitmap off the
        // main thread and the share goes when it is ready; a detached view drops it.
        Glide.with(view.getActivity().getApplicationContext())
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>(120, 120) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (view != null) {
                            // A non-mutable ARGB_8888 copy gives the presenter a bitmap separate
                            // from Glide's resource, which detachView can recycle without
                            // affecting Glide.
                            curBitmap = resource.copy(Bitmap.Config.ARGB_8888, false);
                            // 分享网址
                            model.shareWebUrl(title, curBitmap, webUrl, scene);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (view != null) {
                            view.onError("微信分享失败");
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Shares plain text from the message's text key to the timeline scene.
     */
    private void shareText(JSONObject msg) throws JSONException {
        String content = msg.getString("text");

        // 分享文字
        model.shareText(content, WechatUtils.WechatScene.WXSceneTimeline);
    }

    /**
     * Copies webpageUrl to the system clipboard. Success is reported through the view's onError
     * message channel.
     */
    private void copyToClipboard(JSONObject msg) throws JSONException {
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        String webUrl = msg.getString("webpageUrl");
        ClipData clipData = ClipData.newPlainText("复制链接", webUrl);
        manager.setPrimaryClip(clipData);

        view.onError("复制成功");
    }

    /**
     * Sends webpageUrl as plain text through ACTION_SEND. Wrapping it in createChooser makes the
     * system show the app picker instead of using a saved default.
     */
    private void openSystemShare(JSONObject msg) throws JSONException {
        String webUrl = msg.getString("webpageUrl");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, webUrl);
        shareIntent.setType("text/plain");

        //设置分享列表的标题，并且每次都显示分享列表
        view.getActivity().startActivity(Intent.createChooser(shareIntent, ""));

    }

    @Override
    public void onGetBinddingCardSuccess(String oilCard, JSONArray cards) {

    }

    /**
     * A non-empty result at any stage reports that a card is bound. An empty stage 1 queries flag
     * 0, an empty stage 2 queries flag 3, and an empty stage 3 reports false. Example: main cards
     * empty and one sub card returns true on the second callback.
     */
    @Override
    public void onGetBinddingCardSuccess(JSONArray cards) {
        if (view == null) return;
        if(isQueryMainCard && !isQuerySubCard && !isQueryOtherCard) { // 查询副卡信息前先看主卡是否已绑定
            if(cards.length() > 0) {
                view.hideProgress();
                view.onGetCardSuccess(true);
            } else {
                // 查询已绑定的加油卡
                // 2. 查询副卡
                OilCardInfoBean bean1 = new OilCardInfoBean();
                bean1.setServiceName("queryBindingCardByAcctNoAppService");
                bean1.setSessionNo(StorageHelper.sessionNo);

                Map<String, String> params = new HashMap<>();
                params.put("acctNo", StorageHelper.acctNo);
                params.put("flag", "0");
                params.put("status", "1");

                bean1.setParamMap(HttpType.paramMap(params));
                isQuerySubCard = true;
                cardQueryModel.queryBindCard(bean1, this);
            }
        } else if(isQueryMainCard && isQuerySubCard && !isQueryOtherCard) { // 查询定额卡之前先看主副卡是否已经绑过
            if(cards.length() > 0) {
                view.hideProgress();
                view.onGetCardSuccess(true);
            } else {
                // 查询已绑定的加油卡
                // 3. 查询定额卡
                OilCardInfoBean bean1 = new OilCardInfoBean();
                bean1.setServiceName("queryBindingCardByAcctNoAppService");
                bean1.setSessionNo(StorageHelper.sessionNo);

                Map<String, String> params = new HashMap<>();
                params.put("acctNo", StorageHelper.acctNo);
                params.put("flag", "3");
                params.put("status", "1");

                bean1.setParamMap(HttpType.paramMap(params));
                isQueryOtherCard = true;
                cardQueryModel.queryBindCard(bean1, this);
            }
        } else {
            if(cards.length() > 0) {
                view.hideProgress();
                view.onGetCardSuccess(true);
            } else {
                view.hideProgress();
                view.onGetCardSuccess(false);
            }
        }
    }

    /**
     * A failed query in the first two stages is treated like an empty result, and the chain moves
     * on to the next flag. Only a failure at the final stage shows an error and hides progress.
     */
    @Override
    public void onGetBindingCardError(String msg) {
        if (view == null) return;
        if(isQueryMainCard && !isQuerySubCard && !isQueryOtherCard) { // 查询副卡信息前先看主卡是否已绑定
            // 查询已绑定的加油卡
            // 2. 查询副卡
            OilCardInfoBean bean1 = new OilCardInfoBean();
            bean1.setServiceName("queryBindingCardByAcctNoAppService");
            bean1.setSessionNo(StorageHelper.sessionNo);

            Map<String, String> params = new HashMap<>();
            params.put("acctNo", StorageHelper.acctNo);
            params.put("flag", "0");
            params.put("status", "1");

            bean1.setParamMap(HttpType.paramMap(params));
            isQuerySubCard = true;
            cardQueryModel.queryBindCard(bean1, this);
        } else if(isQueryMainCard && isQuerySubCard && !isQueryOtherCard) { // 查询定额卡之前先看主副卡是否已经绑过
            // 查询已绑定的加油卡
            // 3. 查询定额卡
            OilCardInfoBean bean1 = new OilCardInfoBean();
            bean1.setServiceName("queryBindingCardByAcctNoAppService");
            bean1.setSessionNo(StorageHelper.sessionNo);

            Map<String, String> params = new HashMap<>();
            params.put("acctNo", StorageHelper.acctNo);
            params.put("flag", "3");
            params.put("status", "1");

            bean1.setParamMap(HttpType.paramMap(params));
            isQueryOtherCard = true;
            cardQueryModel.queryBindCard(bean1, this);
        } else {
            view.hideProgress();
            view.onError("加油卡查询失败", true);
        }
    }

    @Override
    public void attachView(IWorkWebViewContract.IWorkWebView view) {
        this.view = view;
    }

    /**
     * The thumbnail is recycled only if it has not been already, then every reference is cleared.
     * A Glide load still in flight sees the null view and skips the share.
     */
    @Override
    public void detachView() {
        if(curBitmap != null && !curBitmap.isRecycled()) {
            curBitmap.recycle();
        }

        curBitmap = null;
        model = null;
        cardQueryModel = null;
        view = null;
    }
}
