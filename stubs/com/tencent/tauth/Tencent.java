// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Sign-in services are
// not rebuilt: QQ is not installed on this machine, so isQQInstalled answers false and login answers
// through the listener's onError that QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private static final int ERROR_QQ_NOT_INSTALLED = -1;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** Returns the error code it answered with. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        activity.runOnUiThread(() -> listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", null)));
        return ERROR_QQ_NOT_INSTALLED;
    }
}
