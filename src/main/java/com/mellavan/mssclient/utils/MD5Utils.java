/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if no MD5 provider is available.
 */
package com.mellavan.mssclient.utils;

import java.security.MessageDigest;

public class MD5Utils {
    public static String md5(String source) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return "";
        }
        // Each char is narrowed to its low 8 bits, so a char above 0xFF loses its high byte rather
        // than being UTF-8 encoded; a null source throws NullPointerException.
        byte[] source_bytes = new byte[source.toCharArray().length];
        char[] temp_char = source.toCharArray();
        for(int i = 0; i < temp_char.length; ++i) {
            source_bytes[i] = (byte) temp_char[i];
        }

        byte[] md5_bytes = messageDigest.digest(source_bytes);

        StringBuffer hex_value = new StringBuffer();
        for(int i = 0; i < md5_bytes.length; ++i) {
            // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255, written as
            // "ff".
            int value = ((int) md5_bytes[i]) & 0xff;
            // Pads values below 16 so each byte gives exactly two digits, e.g. 10 gives "0a".
            if(value < 16) {
                hex_value.append("0");
            }
            hex_value.append(Integer.toHexString(value));
        }

        return hex_value.toString();
    }
}
