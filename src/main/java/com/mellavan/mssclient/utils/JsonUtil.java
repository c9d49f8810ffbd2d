/*
 * Parses JSON with Gson into a class or a generic list type. Empty input returns null without
 * parsing. Any parse failure is logged through LogUtil and also returns null, so callers must
 * null-check both cases.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON转对象（Gson：字段名即JSON的键）。空串或格式不对时返回null。
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.getInstance().e("JsonUtil", "parseJsonToBean: " + e);
            return null;
        }
    }

    /**
     * type should describe a List, such as one built with a Gson TypeToken. The return type is
     * raw, so element types are not checked at compile time.
     */
    public static List parseJsonToList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.getInstance().e("JsonUtil", "parseJsonToList: " + e);
            return null;
        }
    }
}
