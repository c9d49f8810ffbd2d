/*
 * Validates ID card numbers by length, digits, birth date and, for 18 digits, a weighted check
 * character; isDate serves both lengths. E-mail addresses are checked by one regex.
 */
package com.utils;

import java.util.regex.Pattern;

/**
 * 身份证号与邮箱校验
 */
public class IDCardUtils {
    /**
     * WEIGHTS[i] multiplies digit i of the first 17, and CHECK_CODES maps the weighted sum mod 11
     * to the required last character, e.g. a remainder of 2 needs X.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 15-digit (old) or 18-digit ID card number: digits, a real birth date and, for 18 digits,
     * the ISO 7064 check character (X upper or lower case).
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            // Old numbers hold a yyMMdd birth date at digits 7 to 12, and the 19 prefix turns it
            // into the yyyyMMdd that isDate reads.
            return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
        }
        // The regex runs before isDate, so parseInt there only sees digits.
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[\\dXx]") || !isDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    // yyyyMMdd
    private static boolean isDate(String text) {
        int year = Integer.parseInt(text.substring(0, 4));
        int month = Integer.parseInt(text.substring(4, 6));
        int day = Integer.parseInt(text.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        // February follows the Gregorian rule: 2000 gets 29 days, 1900 gets 28.
        int[] days = {31, (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28,
                31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        return day <= days[month - 1];
    }
}
