/*
 * Checks for WeChat by asking LocalMapIsInstantsUtils.isAvilible about the package name
 * com.tencent.mm.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

public class WeChatUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatAvilible(Context context) {
        return LocalMapIsInstantsUtils.isAvilible(context, "com.tencent.mm");
    }
}
