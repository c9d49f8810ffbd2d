/*
 * Keeps one shared WashCarManager whose instance state is just the host app's login-info callback.
 * The host calls getInstance().init(...), and scan-to-buy screens later read the callback through
 * getLoginInfoCallback, which gives null until init has run.
 */
package com.mellavan.washcarlibary.manger;

import android.app.Application;

/**
 * 扫码购库的入口：宿主app在这里登记取用户信息的回调
 */
public class WashCarManager {

    private static WashCarManager instance;

    private IGetLoginInfoCallback loginInfoCallback;

    private WashCarManager() {
    }

    public static WashCarManager getInstance() {
        // The instance is made on first use. The second null check inside the lock stops two
        // threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (WashCarManager.class) {
                if (instance == null) {
                    instance = new WashCarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化，后一次调用覆盖前一次的回调
     *
     * @param callback    取登录用户信息的回调
     * @param application 宿主的Application（扫码购页面不再需要它的内容）
     */
    public void init(IGetLoginInfoCallback callback, Application application) {
        this.loginInfoCallback = callback;
    }

    /**
     * 未调用init时为null
     */
    public IGetLoginInfoCallback getLoginInfoCallback() {
        return loginInfoCallback;
    }
}
