/*
 * Builds a device identifier by concatenating ANDROID_ID with Build.SERIAL and returns its MD5
 * digest as lowercase hex. If MD5 is unavailable, it falls back to the raw concatenation.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    public static String getUniqueId(Context context) {
        // A null ANDROID_ID is concatenated as the text null, so the string is still non-null.
        String devIDShort = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
        try {
            return toMD5(devIDShort);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return devIDShort;

    }

    /**
     * 将字符串转成md5的十六进制字符串
     *
     * @param str
     * @return
     */
    private static String toMD5(String str) throws NoSuchAlgorithmException {
        // 生成一个MD5加密计算摘要
        MessageDigest md = MessageDigest.getInstance("MD5");
        // 计算md5函数
        md.update(str.getBytes());
        // 将摘要字节转换成两位一组的十六进制字符串
        byte[] a = md.digest();
        StringBuilder strb = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            // Masking with 0xff turns the signed byte into 0–255. A value such as 0x0a gives a and
            // is padded to 0a, so the 16 digest bytes always give 32 characters.
            String temp = Integer.toHexString(a[i] & 0xff);
            if (temp.length() < 2) {
                strb.append(0).append(temp);
            } else {
                strb.append(temp);
            }
        }
        return strb.toString();
    }

}
