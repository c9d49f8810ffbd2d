/*
 * Builds a device identifier by joining ANDROID_ID with the build serial and hashing the result
 * with MD5 into a 32-character lowercase hex string.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * 设备唯一标识：ANDROID_ID 与序列号拼接后取 MD5
 */
public class DeviceUtils {
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + android.os.Build.SERIAL;
        try {
            return toMD5(id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // When MD5 is not available, the raw joined string is returned instead of the hash.
        return id;
    }

    private static String toMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");//获取md5加密对象
        byte[] digest = messageDigest.digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            int i = b & 0xFF;//获取低八位有效值
            String hexString = Integer.toHexString(i);//将整数转化为16进制
            // Integer.toHexString drops a leading zero, so byte 0x0A gives "a", which is padded to
            // "0a" to keep two digits per byte.
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
