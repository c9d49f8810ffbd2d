/*
 * Keeps one static Tencent SDK instance, created by registerApi, which isQQInstalled and qqLogin
 * both use, so registerApi must run before either. registerApi returns the singleton field as it
 * stands, which stays null until getInstance has been called.
 */
package com.utils.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ工具类
 */

public class QQUtils {

    private static QQUtils qqUtils = null;

    public static synchronized QQUtils getInstance() {
        if (qqUtils == null) {
            qqUtils = new QQUtils();
        }
        return qqUtils;
    }

    static Tencent tencent;

    private QQUtils() {

    }

    public static QQUtils registerApi(Context context, String appId) {
        tencent = Tencent.createInstance(appId, context);
        return qqUtils;
    }

    /**
     * 判断是否安装了qq
     */
    public static boolean isQQInstalled(Context context) {
        return tencent.isQQInstalled(context);
    }


    public static int qqLogin(Activity activity, String scope, IUiListener iUiListener) {
        return tencent.login(activity, scope, iUiListener);
    }



}
