/*
 * Sets up process-wide services before any activity starts: the HTTP base addresses, the Realm
 * database, the OkGo client, JPush, the crash handler and the wallet manager.
 */
package com.lanvaria.chongqingapp902978;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mellavan.mssclient.manger.EWalletManager;
import com.utils.HttpType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MainApplication extends MultiDexApplication{

    /**
     * Set first in onCreate; getInstance returns null before that.
     */
    private static MainApplication INSTANCE;
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // Static server settings are written before initHttp and before any activity can send a
        // request.
        HttpType.HttpUrl.HttpUrl="https://app.mobile-portal.example";
        HttpType.HttpUrl.signVer="r1";
        HttpType.HttpUrl.ScanUrl="http://www.scan-service.example";
        final MainApplication mContext = this;
        // run() is called directly, so Realm is set up on the main thread before onCreate
        // continues.
        new Runnable() {
            @Override
            public void run() {
                // 初始化数据库
                Realm.init(mContext);
                RealmConfiguration configuration = new RealmConfiguration.Builder()
                        .name("chongqing.realm")
                        .schemaVersion(3)
                        .deleteRealmIfMigrationNeeded()
                        .build();
                Realm.setDefaultConfiguration(configuration);

            }
        }.run();

        initHttp();

        //极光推送－debug关闭日志
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        //Crash异常日志处理
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            // Installed only when both permissions are granted, matching MainActivity's check
            // before upload.
            ExceptionCrashHandler.getInstance().init(getApplicationContext());
        }

        //石化钱包初始化
        EWalletManager.getInstance().init(this,true);

    }

    private void initHttp() {
        //okgo初始化，创建okhttpclient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        //okgo请求
        OkGo.getInstance().setOkHttpClient(builder.build()).setRetryCount(0).setCacheMode(CacheMode.NO_CACHE).init(this);
    }

    public static MainApplication getInstance() {
        return INSTANCE;
    }
}
