package com.utils;

import java.util.Map;

import okhttp3.MediaType;

/**
 * 主站接口：地址、请求体类型，以及 getData 的 paramMap 格式。
 */
public class HttpType {
    /** JSON request bodies (OkGo upString). */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /** Form request bodies whose values are URL-encoded already (OkGo upString). */
    public static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Server addresses and the sign version, set by MainApplication at start.
     */
    public static class HttpUrl {
        public static String HttpUrl;//主站地址
        public static String ScanUrl;//扫码服务地址
        public static String signVer;//RSA 签名版本
    }

    /**
     * paramMap 规定格式: every key and value joined with '`', e.g. {phoneNo=138, sendType=05}
     * becomes "phoneNo`138`sendType`05" (MapModel writes "x`..`y`..`c`10" the same way). Entries
     * come in the map's own order; a null value is sent as an empty string.
     */
    public static String paramMap(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('`');
            }
            builder.append(entry.getKey()).append('`');
            builder.append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
