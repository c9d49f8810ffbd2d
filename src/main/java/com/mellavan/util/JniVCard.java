/*
 * Loads a native library when the class initializes and exposes one static native String-to-String
 * method.
 */
package com.mellavan.util;

public class JniVCard {
    
    static {
        System.loadLibrary("sinopec_vcardpin_for_android");
    }

    public static native String pinEncrypt(String param);
    
}
