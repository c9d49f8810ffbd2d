/*
 * Process-wide entry point that starts the push, map, identity and web-kernel SDKs and then opens
 * the wallet's transition screen with the caller's user info. A caller first runs an init method
 * with the Application. jumpEwallet then uses the stored application context, and it runs only
 * after the static flag is set, which happens only in the two-argument init. The four-argument
 * init also keeps a login-info callback and a web-view jump handler, which other code reads back
 * through the two getters.
 */
package com.mellavan.mssclient.manger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.rp.RPSDK;
import com.baidu.mapapi.SDKInitializer;
import com.mellavan.mssclient.ewallet.TransitionActivity;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.tencent.smtt.sdk.QbSdk;

public class EWalletManager {

    private Context mContext;

    /**
     * Static, so it belongs to the process rather than the instance; only init(Application,
     * boolean) sets it, and checkInit reads it.
     */
    private static boolean isInit = false;
    private IEWalletGetLoginInfoCallback callback;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and Java class initialization
     * makes that creation happen once even across threads.
     */
    static class Holder {
        private static final EWalletManager INSTANCE = new EWalletManager();
    }


    public static EWalletManager getInstance() {
        return Holder.INSTANCE;
    }

    private EWalletManager() {
    }



    /**
     * Store name opened by the two-argument init; the four-argument init opens a store named
     * "configs" instead.
     */
    private static String CONFIG = "ew_application_config";
    public void init(Application application, boolean isrelease) {
        mContext = application;
        SDKInitializer.initialize(application);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application);
        // getInstance is called with the store name before putData below writes isrelease.
        EWSharedPreferencesUtil.getInstance(application, CONFIG);
        RPSDK.initialize(application);
        isInit = true;
        EWSharedPreferencesUtil.putData("isrelease", isrelease);
        //x5内核初始化支持
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks are empty, so whether the kernel loaded is not recorded anywhere.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }
            @Override
            public void onCoreInitFinished() {
            }
        });
        AppsUtils.init(application);
    }

    /**
     * Sets neither mContext nor isInit, so jumpEwallet still depends on the two-argument init
     * having run.
     */
    public void init(IEWalletGetLoginInfoCallback callback, JumpJinHeWebViewInterface jumpJinHeWebViewInterface, Application application, boolean isrelease) {

        JPushInterface.setDebugMode(true);
        JPushInterface.init(application);

        EWSharedPreferencesUtil.getInstance(application, "configs");

        this.callback = callback;
        this.jinHeWebViewInterface = jumpJinHeWebViewInterface;
        SDKInitializer.initialize(application);
        RPSDK.initialize(application);

        EWSharedPreferencesUtil.putData("isrelease", isrelease);
    }

    private JumpJinHeWebViewInterface jinHeWebViewInterface;
    /**
     * checkInit throws when the two-argument init has not run. A null thirdinfo shows a short
     * toast and returns without starting anything.
     */
    public void jumpEwallet(String thirdinfo) {
        checkInit();

        if (thirdinfo == null) {
            Toast.makeText(mContext, "没有获取到用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, TransitionActivity.class);
        // mContext is the Application rather than an Activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("thirdinfo", thirdinfo);
        mContext.startActivity(intent);

    }

    /**
     * Throws an unchecked RuntimeException, so callers are not forced to catch it.
     */
    public static void checkInit(){
        if(!isInit){
            throw new RuntimeException("Configuration is not ready,call  EWalletManager.getInstance().(application)");
        }
    }

    public JumpJinHeWebViewInterface getJumpJinHeWebViewInterface() {
        return jinHeWebViewInterface;
    }

    public IEWalletGetLoginInfoCallback getLoginInfoCallback() {
        return callback;
    }

}
