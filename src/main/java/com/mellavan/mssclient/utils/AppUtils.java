/*
 * App identity helpers, plus a set of jumps into host-provided web pages. Each page method builds
 * a path with a query string and hands it to toYJWebView. toYJWebView prefixes
 * EW_Constant.YIJIE_ADDOIL_BASEURL and calls the jump interface that getJump takes from the
 * EWalletManager singleton. When that interface is absent, getJump shows a short toast and the
 * jump does nothing, so callers need no null check. Version lookups go through getPackageInfo and
 * fall back to empty values instead of throwing.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.manger.EWalletManager;
import com.mellavan.mssclient.manger.JumpJinHeWebViewInterface;

import java.util.List;

/**
 * 应用信息，以及跳到宿主提供的易捷网页（次日达订单、商品、售后、客服）
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If this package's info cannot be found, the name is "" rather than null, and the version
        // code below is 0.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * type 2：易捷更多（首页）；其余类型带上商品信息打开易捷网页
     */
    public static void goIntentInfo(Context context, int type) {
        // getJump runs before the type check, so the unsupported toast appears for any type when
        // the host gave no interface. With an interface present, only type 2 leads anywhere.
        JumpJinHeWebViewInterface jump = getJump(context);
        if (jump != null && type == 2) {
            jump.jumpJinHeMore(context);
        }
    }

    public static void goIntentInfo(Context context, int type, String info) {
        // Only info is URL-encoded here; type is an int and is appended as digits.
        toYJWebView(context, "/goods/detail?type=" + type + "&info=" + Uri.encode(info));
    }

    /**
     * 次日达订单详情
     */
    public static void goOrderDetail(Context context, String orderId, double longitude, double latitude, boolean isShowAddService) {
        // Doubles and booleans use Java's default text: longitude 106.55 gives "106.55", 12.0
        // gives "12.0" and true gives "true". orderId is inserted as given.
        toYJWebView(context, "/order/detail?orderId=" + orderId + "&longitude=" + longitude + "&latitude=" + latitude
                + "&isShowAddService=" + isShowAddService);
    }

    /**
     * 次日达订单支付
     */
    public static void skipNextDayPay(Context context, String billno, double total, List<String> shopCodeList, List<Long> goodsList) {
        // Both lists are comma-joined, e.g. goods ids [101, 102] become goodsIds=101,102.
        toYJWebView(context, "/order/pay?billno=" + billno + "&total=" + total
                + "&shopCodes=" + TextUtils.join(",", shopCodeList) + "&goodsIds=" + TextUtils.join(",", goodsList));
    }

    /**
     * 次日达售后详情
     */
    public static void goToRefundDetail(Context context, String stnCode, String billNo, double latitude, double longitude) {
        toYJWebView(context, "/refund/detail?stnCode=" + stnCode + "&billNo=" + billNo
                + "&latitude=" + latitude + "&longitude=" + longitude);
    }

    /**
     * 联系次日达门店客服
     */
    public static void goToContactService(Context context, String userId, String shopCode, String billno) {
        toYJWebView(context, "/service?userId=" + userId + "&shopCode=" + shopCode + "&billno=" + billno);
    }

    private static void toYJWebView(Context context, String path) {
        JumpJinHeWebViewInterface jump = getJump(context);
        if (jump != null) {
            // Every call from this class passes the same second argument, "1".
            jump.walletToYJWebView(context, "1", EW_Constant.YIJIE_ADDOIL_BASEURL + path);
        }
    }

    /**
     * 宿主用四个参数的init接入时才有跳转接口，没有时提示
     */
    private static JumpJinHeWebViewInterface getJump(Context context) {
        JumpJinHeWebViewInterface jump = EWalletManager.getInstance().getJumpJinHeWebViewInterface();
        if (jump == null) {
            // The toast is shown on the calling context, so this has to run on a thread that can
            // show toasts, normally the main thread.
            Toast.makeText(context, "暂不支持该功能", Toast.LENGTH_SHORT).show();
        }
        return jump;
    }
}
