/*
 * Substitutes characters byte by byte using a one-to-one table built from two alphabets, with
 * encryption and decryption using the table in opposite directions. The alphabets are chosen once
 * at class load from EW_Constant.isDebug, and the two strings swap roles between debug and release
 * builds. Bytes that are not in the table pass through unchanged, and any failure yields an empty
 * string rather than an exception.
 */
package com.mellavan.mssclient.utils;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class TranspositionEncryptDecrypt {

    /**
     * Static initializers run in order, so key is set before temp. Both fields are public and not
     * final, so reassigning either one changes the table that later calls build.
     */
    public static String key = getKey();

    public static String temp = getTemp();

    private static String getKey() {
        if (EW_Constant.isDebug) {
            key = "lC0FeA3K1g752GtSPqYaocTyEmBUhJwpRZVOf9dsNzuj4WQkiLxrbDvnXM8IH6";
        } else {
            key = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        }
        return key;
    }

    private static String getTemp() {
        if (EW_Constant.isDebug) {
            temp = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        } else {
            temp = "lC0FeA3K1g752GtSPqYaocTyEmBUhJwpRZVOf9dsNzuj4WQkiLxrbDvnXM8IH6";
        }
        return temp;
    }

    /**
     * 混淆字符和密钥字符需要是等长的，并且不能有重复字符
     *
     * @param obj 要加密的字符
     */
    public static String transpositionEncrypt(String obj) {
        Map<Object, Object> encodeMap = null;
        try {
            // Encryption maps each temp byte to the key byte at the same index, and decryption
            // builds the reverse map, so one undoes the other. If getMap throws, encodeMap stays
            // null and the lookup below fails into the catch, which returns "".
            encodeMap = getMap(temp, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = "";
        try {
            byte[] bytes = obj.getBytes();
            byte[] byteStr = new byte[bytes.length];
            Byte orgi = null;
            for (int i = 0; i < bytes.length; i++) {
                // The byte is autoboxed to Byte so it matches the Byte keys stored by getMap. A
                // null result means the byte is outside the alphabet.
                if ((orgi = (Byte) encodeMap.get(bytes[i])) != null) {
                    byteStr[i] = orgi;
                } else {
                    byteStr[i] = bytes[i];
                }
            }
            str = new String(byteStr);
        } catch (Exception e) {
            try {
                throw new Exception("换位加密解密异常");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 混淆字符和密钥字符需要是等长的，并且不能有重复字符
     *
     * @param obj 要解密的密文字符
     */
    public static String transpositionDecrypt(String obj) {
        Map<Object, Object> encodeMap = null;
        try {
            encodeMap = getMap(key, temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = "";
        try {
            byte[] bytes = obj.getBytes();
            byte[] byteStr = new byte[bytes.length];
            Byte orgi = null;
            for (int i = 0; i < bytes.length; i++) {
                if ((orgi = (Byte) encodeMap.get(bytes[i])) != null) {
                    byteStr[i] = orgi;
                } else {
                    byteStr[i] = bytes[i];
                }
            }
            str = new String(byteStr);
        } catch (Exception e) {
            try {
                throw new Exception("换位加密解密异常");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return str;

    }

    /**
     * 获得map
     * map的keyValue是替换前后的字符
     *
     * @param key   密钥
     * @param temp  混淆字符
     */
    @SneakyThrows
    public static Map<Object, Object> getMap(String key, String temp) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        try {
            byte[] bytesKey = key.getBytes();
            byte[] bytesTemp = temp.getBytes();
            int len = bytesKey.length;
            if (bytesKey.length != bytesTemp.length) {
                throw new Exception("密钥和原字符长度不一致！");
            }
            for (int i = 0; i < len; i++) {
                map.put(bytesKey[i], bytesTemp[i]);
            }
            // Duplicate bytes in the first argument overwrite earlier entries, so for example "AA"
            // paired with "xy" leaves size 1 instead of 2. Every failure here is rethrown as one
            // generic exception, which @SneakyThrows lets escape without a throws clause.
            if (map.size() != len) {
                throw new Exception("密钥内有重复字符！");
            }
        } catch (Exception e) {
            throw new Exception("换位加密解密map生成异常");
        }
        return map;
    }

}
