package com.utils;

/**
 * 商品条形码校验
 */
public class BarcodeUtils {

    /**
     * EAN-13: 13 digits whose last one is the check digit (odd positions weigh 1, even 3).
     */
    public static boolean verifyBarcode(String code) {
        if (code == null || !code.matches("\\d{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return (10 - sum % 10) % 10 == code.charAt(12) - '0';
    }
}
