/*
 * Lazy singleton with four result handlers, one each for tag, tag-check, alias and mobile-number
 * operations. Each writes the JPushMessage to the log at error level and changes no state.
 */
package com.mellavan.mssclient.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.mellavan.mssclient.utils.LogUtil;

/**
 * 标签/别名操作结果的处理（由MyJPushMessageReceiver转交）。应用不设置标签和别名，结果只记入日志。
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static TagAliasOperatorHelper instance;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * The context is unused; only the message's string form reaches the log.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.getInstance().e(TAG, "onTagOperatorResult: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.getInstance().e(TAG, "onCheckTagOperatorResult: " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.getInstance().e(TAG, "onAliasOperatorResult: " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.getInstance().e(TAG, "onMobileNumberOperatorResult: " + jPushMessage);
    }
}
