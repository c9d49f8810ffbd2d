/*
 * Normalizes display strings: shortens fuel grade names and substitutes a fixed default name when
 * a station short name is null or empty.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

public class StringReplaceUtils {

    // 将油品名字美化一下
    public static String repalceOilType(String oliType) {
        // Null and empty input both become "", so callers never get null back.
        if (TextUtils.isEmpty(oliType)) {
            oliType = "";
        } else {
            oliType = oliType.replace("京标(Ⅵ)车用", "");
            oliType = oliType.replace("京标(Ⅵ)车用", "");
            oliType = oliType.replace("京标(Ⅳ)车用", "");
            oliType = oliType.replace("京标(Ⅴ)车用", "");
            oliType = oliType.replace("柴油", "");
            oliType = oliType.replace("汽油", "");
            // Runs after the removals, so "92号汽油" first loses 汽油 and then becomes "92#".
            oliType = oliType.replace("号", "#");
        }
        return oliType;
    }

    // 在油站名为空时，统一显示默认加油站名称
    public static String repalceStationShortName(String staionShortName) {
        if (TextUtils.isEmpty(staionShortName))
            staionShortName = "示例能源加油站";

        return staionShortName;
    }
}
