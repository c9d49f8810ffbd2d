/*
 * Checks a password for weak patterns and returns an error message, or an empty string when none
 * is found. simpleVerifyPassword rejects an empty password. For longer alphanumeric passwords it
 * then runs same to catch all-identical characters and continuous to catch runs stepping by one,
 * such as 123456 or fedcba.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

public class VerifyPassword {

    public static String simpleVerifyPassword(String psw) {
        String err = "";
        if (TextUtils.isEmpty(psw)) {
            return "密码为空";
        }
        //校验密码是否重复
        if (psw.length() > 1) {
            for (int i = 0; i < psw.length(); i++) {
                char chart = psw.charAt(i);
                // Any character outside 0-9, A-Z and a-z returns "" at once, before the repeat and
                // sequence checks run.
                if ((!((chart >= '0') && (chart <= '9')))
                        && (!((chart >= 'A') && (chart <= 'Z'))) && (!((chart >= 'a') && (chart <= 'z')))) {
                    err = "";
                    return err;

                }
            }
            if (same(psw))
                return "密码不能是重复的数字!";
            if (continuous(psw))
                return "密码不能是连续的数字!";
        }
        return err;
    }

    public static boolean continuous(String str, int diff) {
        if (str == null || str.length() <= 1) {
            return false;
        }

        // The first pair fixes the step and its sign. With diff 2, "1357" gives -2, which equals
        // -diff, and every later pair must repeat that same -2.
        int dif = str.charAt(0) - str.charAt(1);
        if (diff == dif || -diff == dif) {
            for (int i = 1; i < str.length(); i++) {
                // This guard skips the final index so that charAt(i + 1) stays in range.
                if (i != str.length() - 1) {
                    if (str.charAt(i) - str.charAt(i + 1) != dif) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判读是否是连续密码（明文）（即密码为abcdefg、ABCDEF、123456此类连续形式字符）
     *
     * @param str 密码
     * @return true显示是连续密码
     */
    public static boolean continuous(String str) {
        if (str == null || str.length() <= 1) {
            return false;
        }

        // For example, "12345" gives -1 for every pair and returns true, while "1235" fails at the
        // last pair with -2.
        int diff = str.charAt(0) - str.charAt(1);
        if (diff == 1 || diff == -1) {
            for (int i = 1; i < str.length(); i++) {
                if (i != str.length() - 1) {
                    if (str.charAt(i) - str.charAt(i + 1) != diff) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判读是否是重复密码（明文）（即密码为111、aaaa此类重复形式字符）
     *
     * @param str 密码
     * @return true显示是重复密码
     */
    public static boolean same(String str) {
        if (str == null || str.length() <= 1) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (i != str.length() - 1) {
                if (str.charAt(i) != str.charAt(i + 1)) {
                    return false;
                }
            }
        }
        return true;
    }

}
