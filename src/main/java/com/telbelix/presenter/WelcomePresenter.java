/*
 * Runs the splash screen's startup chain: log in, check for a newer app version, fetch the ad
 * images, then tell the view which page to open. Each stage starts the next from its callback.
 * Login callbacks and the server-time error call checkVersion. The version callbacks build
 * newVerIntent and request the ad images. The image callbacks add deep-link extras and hand the
 * intent to the view. Login state is written to the shared StorageHelper.isLogin flag. Once
 * detachView clears the view, callbacks that test for a null view return without acting.
 */
package com.telbelix.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.telbelix.bean.UserLoginRsp;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.callback.OnGetServerTimeListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.contrac.IWelcomeContract;
import com.telbelix.model.UserLoginModel;
import com.telbelix.model.WelcomeModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WelcomePresenter implements
        IWelcomeContract.IWelcomePresenter<IWelcomeContract.IWelcomeView>,
        OnLoginFinishedListener, OnBaiduDeviceListener,
        OnGetJsonObjectListener, OnGetPPtListener, OnGetServerTimeListener {
    /**
     * Cached ad details supplied through setAdInitData before the chain reaches the image
     * callback. There, imageId is compared with the first server image id, and fileName is handed
     * to the view when the two match.
     */
    boolean isNewImage = false;
    String fileName = null,
            webUrl = null,
            imageId = null;

    IWelcomeContract.IWelcomeView view;

    // MVP 模型层
    UserLoginModel model;
    WelcomeModel welcomeModel;

    String TAG = "WelcomePresenter";

    /**
     * Result intent of the version stage. onGetSuccess or onGetError assigns it before getPPTImage
     * is requested. The image callbacks then add extras to this same object and pass it to the
     * view.
     */
    Intent newVerIntent;


    /**
     * The view is attached before the models are created; both models report back to this
     * presenter through its listener interfaces.
     */
    public WelcomePresenter(IWelcomeContract.IWelcomeView view) {
        attachView(view);
        model = new UserLoginModel();
        welcomeModel = new WelcomeModel();
    }

    @Override
    public void setAdInitData(boolean isNewImage, String fileName, String webUrl, String imageId) {
        this.isNewImage = isNewImage;
        this.fileName = fileName;
        this.webUrl = webUrl;
        this.imageId = imageId;
    }

    @Override
    public void agreeLicense() {
        welcomeModel.agreeLicense();
    }


    @Override
    public void onPasswordError() {
        // 不做任何处理
    }

    @Override
    public void onUsernameError() {
        // 不做任何处理
    }

    /**
     * A response whose isSuccess is false, or any exception while parsing it, leaves the user
     * logged out. Either way the version check still runs, so startup continues without a login.
     */
    @Override
    public void onLoginSuccess(String result) {
        if (view == null) return;
        try {
            Gson gson = new Gson();
            UserLoginRsp rsp = gson.fromJson(result, UserLoginRsp.class);

            if (!rsp.isSuccess()) {
                Log.w(TAG, "登录失败");
                StorageHelper.isLogin = false;
            } else {
                StorageHelper.isLogin = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StorageHelper.isLogin = false;
        }

        model.checkVersion(this);   // 检查版本更新
    }

    @Override
    public void onLoginError() {
        if (view == null) return;
        Log.w(TAG, "登录失败");
        StorageHelper.isLogin = false;
        model.checkVersion(this);   // 检查版本更新
    }

    @Override
    public void attachView(IWelcomeContract.IWelcomeView view) {
        this.view = view;
    }

    /**
     * Pending database tasks in both models are cancelled before the references are dropped. The
     * view is nulled last, which makes later callbacks that test for a null view stop early.
     */
    @Override
    public void detachView() {
        model.cancelDBTask();
        welcomeModel.cancelDBTask();

        welcomeModel = null;
        model = null;
        view = null;
    }

    /**
     * Account type "1" takes the password-free path: it first fetches server time, then
     * onGetServerTimeSuccess calls autoLogin. Any other value logs in with the stored card number,
     * password and account type.
     */
    @Override
    public void handleLogin() {
        if ("1".equals(StorageHelper.acctType)) {   // 免密登录
            model.getServerTime(this);
        } else {
            model.login(
                    StorageHelper.cardNo,
                    StorageHelper.password,
                    StorageHelper.acctType,
                    this);
        }
    }

    @Override
    public void checkVersion() {
        model.checkVersion(this);   // 检查版本更新
    }

    /**
     * Binding success and binding failure both send the view to page 3.
     */
    @Override
    public void onDeviceSuccess(String errCode) {
        Log.d(TAG, "百度云设备绑定成功");
        view.toPage(3);
    }

    @Override
    public void onDeviceError(String s) {
        // 百度云设备绑定失败处理
        Log.d(TAG, "百度云设备绑定失败,返回:" + s);
        view.toPage(3);
    }


    /**
     * A missing version, url or message key throws, and the catch records that there is no update.
     * Without apkName, the file name is taken from the last URL path segment: ".../dl/app-2.0.apk"
     * gives "app-2.0.apk".
     */
    @Override
    public void onGetSuccess(JSONObject response) {
        if (view == null) return;
        // 获取最新版本信息
        Intent intent = new Intent();

        try {
            String version = response.getString("version").trim();
            String url = response.getString("url");
            String name = response.getString("message");
            String apkName;
            if (response.has("apkName")) {
                apkName = response.getString("apkName");
            } else {
                String[] Names = url.split("/");
                int lastIndex = Names.length - 1;
                apkName = Names[lastIndex];
            }


            if (compareVersion("1.5.6", version) < 0) {
                intent.putExtra("hasNewVer", true);
                intent.putExtra("version", version);
                intent.putExtra("url", url);
                intent.putExtra("msg", name);
                intent.putExtra("apkName", apkName);
            } else {
                intent.putExtra("hasNewVer", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("hasNewVer", false);
        }

        newVerIntent = intent;
        model.getPPTImage(this);
    }

    /**
     * A failed version request is treated as "no update", and the chain still moves on to the ad
     * images.
     */
    @Override
    public void onGetError(String msgWhy) {
        if (view == null) return;
        Intent intent = new Intent();
        Log.d(TAG, "更新请求失败");
        intent.putExtra("hasNewVer", false);
        newVerIntent = intent;
        model.getPPTImage(this);
    }

    /**
     * Deep-link extras from the launching activity's intent are copied into the result so the link
     * survives past the splash screen. After that, only the first entry of each list decides which
     * of four outcomes is used.
     */
    @Override
    public void getPPtImage(List<String> fileUrl, List<String> webUrls, List<String> imageIds, List<String> webtitles) {
        if (view == null) return;

        if (view.getAttachActivity().getIntent().hasExtra("web_action")) {
            newVerIntent.putExtra("web_action", view.getAttachActivity().getIntent().getStringExtra("web_action"));
            newVerIntent.putExtra("web_url", view.getAttachActivity().getIntent().getStringExtra("web_url"));
            newVerIntent.putExtra("web_reqLogin", view.getAttachActivity().getIntent().getBooleanExtra("web_reqLogin", false));
        }

        if(fileUrl.size() == 0) {
            // 没有广告图片
            newVerIntent.putExtra("needDownloadImg", false);
            view.toPage(newVerIntent);
        } else if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 无存储权限, 直接进入主页
            newVerIntent.putExtra("needDownloadImg", false);
            view.toPage(newVerIntent);
        } else if (imageId.equals(imageIds.get(0))) { // 广告图片未改变，不需要下载新图片
            newVerIntent.putExtra("needDownloadImg", false);
            newVerIntent.putExtra("webUrl", webUrls.get(0));
            newVerIntent.putExtra("webTitle", webtitles.get(0));

            view.getAttachActivity().setIntent(newVerIntent);
            view.toPage(fileName, webUrls.get(0), webtitles.get(0));
        } else {
            newVerIntent.putExtra("needDownloadImg", true);
            newVerIntent.putExtra("fileUrl", fileUrl.get(0));
            newVerIntent.putExtra("imgFile", fileUrl.get(0).split("/")[fileUrl.get(0).split("/").length - 1]);
            newVerIntent.putExtra("webUrl", webUrls.get(0));
            newVerIntent.putExtra("webTitle", webtitles.get(0));
            newVerIntent.putExtra("imageId", imageIds.get(0));

            view.toPage(newVerIntent);
        }

    }

    /**
     * The ad request failed. The deep-link extras are still forwarded, and the view gets the
     * version intent without any needDownloadImg extra.
     */
    @Override
    public void onPPtError() {
        if (view == null) return;

        if (view.getAttachActivity().getIntent().hasExtra("web_action")) {
            newVerIntent.putExtra("web_action", view.getAttachActivity().getIntent().getStringExtra("web_action"));
            newVerIntent.putExtra("web_url", view.getAttachActivity().getIntent().getStringExtra("web_url"));
            newVerIntent.putExtra("web_reqLogin", view.getAttachActivity().getIntent().getBooleanExtra("web_reqLogin", false));
        }

        view.toPage(newVerIntent);
    }

    /**
     * sTime is parsed as decimal epoch milliseconds and formatted as yyyyMMddHHmmss in the
     * device's default time zone. For example, "0" in UTC gives "19700101000000".
     */
    @Override
    public void onGetServerTimeSuccess(String sTime) {
        if (view == null) return;
        // 获取当前时间
        String formatDate;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatDate = formatter.format(new Date(Long.parseLong(sTime, 10)));
        model.autoLogin(StorageHelper.acctNo, formatDate, this);
    }

    /**
     * Failing to get the server time counts as a failed login, and startup continues with the
     * version check.
     */
    @Override
    public void onGetServerTimeError(String err) {
        if (view == null) return;
        Log.w(TAG, "登录失败");
        StorageHelper.isLogin = false;
        model.checkVersion(this);   // 检查版本更新
    }

    /**
     * Compares dot-separated versions part by part, reading a missing part as "0". Numeric parts
     * are compared as integers, and a non-numeric part falls back to string order. "1.5" versus
     * "1.5.0" returns 0, and "1.10" versus "1.9" is positive because 10 > 9.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
