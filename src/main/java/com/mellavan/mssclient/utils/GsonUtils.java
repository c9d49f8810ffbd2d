/*
 * Serialises with its own Gson instance but parses through JsonUtil, so parsing yields null for
 * empty or malformed input instead of throwing.
 */
package com.mellavan.mssclient.utils;

import com.google.gson.Gson;

/**
 * 对象与JSON互转
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String parseToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseJsonData(String json, Class<T> cls) {
        return JsonUtil.parseJsonToBean(json, cls);
    }
}
