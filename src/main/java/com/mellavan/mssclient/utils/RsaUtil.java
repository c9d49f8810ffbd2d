/*
 * RSA with PKCS#1 v1.5 padding over raw key bytes, where data encrypted with one key of a pair is
 * recovered only with the other key. Every call parses the key and creates a fresh Cipher. Checked
 * exceptions escape unchecked via @SneakyThrows.
 */
package com.mellavan.mssclient.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

/**
 * RSA加解密（RSA/ECB/PKCS1Padding）。公钥为X509格式、私钥为PKCS8格式的字节。
 * 客户端用公钥加密、服务端用私钥解密；服务端用私钥加密（签名、包装密钥），客户端用公钥解密。
 */
public class RsaUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptWithPublicKey(byte[] data, byte[] publicKey) {
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey(publicKey));
    }

    public static byte[] decryptWithPublicKey(byte[] data, byte[] publicKey) {
        return doFinal(Cipher.DECRYPT_MODE, data, publicKey(publicKey));
    }

    public static byte[] encryptWithPrivateKey(byte[] data, byte[] privateKey) {
        return doFinal(Cipher.ENCRYPT_MODE, data, privateKey(privateKey));
    }

    public static byte[] decryptWithPrivateKey(byte[] data, byte[] privateKey) {
        return doFinal(Cipher.DECRYPT_MODE, data, privateKey(privateKey));
    }

    @SneakyThrows
    private static Key publicKey(byte[] key) {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
    }

    @SneakyThrows
    private static Key privateKey(byte[] key) {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
    }

    @SneakyThrows
    private static byte[] doFinal(int mode, byte[] data, Key key) {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // This processes a single block, so input is limited to the key size in bytes minus 11,
        // e.g. 245 bytes for a 2048-bit key; a 32-character MD5 hex digest fits. Public-key
        // encryption padding is random, so the same input encrypts differently each time.
        return cipher.doFinal(data);
    }
}
