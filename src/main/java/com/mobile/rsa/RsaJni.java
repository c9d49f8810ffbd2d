/*
 * Binds three native string methods to native-lib, which loads when the class initializes.
 */
package com.mobile.rsa;

public class RsaJni {
    static {
        System.loadLibrary("native-lib");
    }

    public native String appEncryptByPub(String str);

    public native String rsaEncrypt(String str);

    public native String rsaEncryptByPub(String str);
}
