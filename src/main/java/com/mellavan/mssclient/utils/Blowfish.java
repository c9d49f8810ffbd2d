/*
 * Symmetric Blowfish in ECB mode with PKCS5 padding. generateKey makes a fresh key, and encrypt
 * and decrypt take either a Key or raw key bytes. Checked crypto exceptions escape unchecked
 * through @SneakyThrows.
 */
package com.mellavan.mssclient.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * Blowfish对称加解密（ECB/PKCS5Padding），报文数据用一次一密的随机密钥加密，密钥再经RSA包装。
 */
public class Blowfish {

    private static final String ALGORITHM = "Blowfish";
    private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

    /**
     * 生成128位的随机密钥
     */
    @SneakyThrows
    public static Key generateKey() {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        keyGenerator.init(128);
        return keyGenerator.generateKey();
    }

    @SneakyThrows
    public static byte[] encrypt(byte[] data, Key key) {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Padding rounds the output up to a multiple of 8 bytes and always adds at least one byte:
        // 20 bytes become 24, and 16 also become 24.
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return encrypt(data, new SecretKeySpec(key, ALGORITHM));
    }

    @SneakyThrows
    public static byte[] decrypt(byte[] data, byte[] key) {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A wrong key or damaged data usually shows up when the padding is removed, and the call
        // then throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal(data);
    }
}
