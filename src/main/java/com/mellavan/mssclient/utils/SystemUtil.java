/*
 * Collects device details for reporting. The IP address is the first non-loopback IPv4 address
 * found on any network interface. Brand, model and Android release are read directly from
 * android.os.Build.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，开户和下单时上报
 */
public class SystemUtil {

    /**
     * 本机的IPv4地址，没有网络时为空串
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first match
            // is returned. On a device with several IPv4 interfaces, the result therefore depends
            // on that order. Any exception is logged and falls through to the empty result.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance().e("SystemUtil", "getIPAddress: " + e);
        }
        return "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
