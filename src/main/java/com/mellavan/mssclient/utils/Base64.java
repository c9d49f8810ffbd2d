/*
 * Wraps the platform Base64 so that encoded text has no line breaks and decoding tolerates spaces
 * and newlines.
 */
package com.mellavan.mssclient.utils;

/**
 * 报文用的Base64：编码不换行；解码时先去掉空白（密钥常按行或带空格保存）。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        // All whitespace is removed before decoding, e.g. from a key split over several lines; a
        // null string throws here.
        return android.util.Base64.decode(data.replaceAll("\\s", ""), android.util.Base64.DEFAULT);
    }
}
