/*
 * Each check uses String.matches, which must match the whole string. Null or empty input fails
 * before any regex runs.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

/**
 * 输入格式校验
 */
public class VerificationUtils {

    /**
     * 11位手机号，1开头
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 密码为8-18位数字和字母组合
     */
    public static boolean isRightPassword(String password) {
        // The lookaheads require at least one digit and one letter, and any symbol fails. For
        // example, "abc12345" passes but "abcdefgh" fails.
        return !TextUtils.isEmpty(password) && password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{8,18}");
    }
}
