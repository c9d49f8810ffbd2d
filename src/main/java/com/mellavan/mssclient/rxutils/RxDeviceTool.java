/*
 * Static device helpers; callPhone places the call at once instead of opening the dialer.
 */
package com.mellavan.mssclient.rxutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 设备相关操作.
 */
public class RxDeviceTool {

    /**
     * 直接拨打电话, 调用前须已有 CALL_PHONE 权限.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // Needed because the context may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
