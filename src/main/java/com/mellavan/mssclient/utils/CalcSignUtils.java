/*
 * Signs a request parameter map: the sorted keys and values are joined into one string, which is
 * Base64-encoded, stripped of whitespace and MD5-hashed, and the hash is added as "sign". The
 * caller's map is changed in place, and a JSONObject copy of it is returned.
 */
package com.mellavan.mssclient.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算签名utils
 */

public class CalcSignUtils {

    /**
     * The package name goes into the signed string but is removed before returning, so it is
     * signed yet not sent, while "appname" and "sign" stay in the map.
     */
    public static JSONObject calcSign(Map map) {
        map.put("package", AppUtils.getAppPackageName());
        map.put("appname", "anroid");
        Object[] key = map.keySet().toArray();
        // 排序
        Arrays.sort(key);
        // 遍历拼接
        StringBuilder str = new StringBuilder();
        // Each pair adds "&key=value", so {b=2, a=1} gives "&a=1&b=2", with a leading ampersand; a
        // null value is written as "null".
        for (Object requestKey : key) {
            str.append("&");
            str.append(requestKey);
            str.append("=");
            str.append(map.get(requestKey));
        }
        String s = str.toString();
        s = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT breaks long output into lines and ends it with a newline, and these would
        // change the hash, so all whitespace is removed first.
        s = replaceBlank(s);
        s = MD5Utils.md5(s);
        map.put("sign", s);
        // 返回参数集合
        map.remove("package");
        return JSON.parseObject(JSON.toJSONString(map));
    }

    /**
     * Same signing as calcSign, but over the map exactly as given, with no package or appname
     * entries added.
     */
    public static JSONObject calcSignYouhui(Map map) {
        Object[] key = map.keySet().toArray();
        // 排序
        Arrays.sort(key);
        // 遍历拼接
        StringBuilder str = new StringBuilder();
        for (Object requestKey : key) {
            str.append("&");
            str.append(requestKey);
            str.append("=");
            str.append(map.get(requestKey));
        }
        String s = str.toString();
        s = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
        s = replaceBlank(s);
        s = MD5Utils.md5(s);
        map.put("sign", s);
        // 返回参数集合
        return JSON.parseObject(JSON.toJSONString(map));
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
