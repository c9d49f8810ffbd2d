package com.mellavan.mssclient.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import lombok.SneakyThrows;

/**
 * 功能描述：数字签名工具类.<br>
 * SHA512withRSA算法签名<br>
 * <br>
 */
public class RsaDsUtil {

    /**
     * 签名
     * @param rawData 原文数据
     * @param privateKey 签名使用的私钥
     * @return 签名后的数据
     */
    @SneakyThrows
    public static byte[] sign(byte[] rawData, PrivateKey privateKey) {
        // Signature keeps state between update and sign, so a fresh instance per call keeps calls
        // independent.
        Signature signature = Signature.getInstance(RsaCertificateConfig.CA_DSA);
        signature.initSign(privateKey);
        signature.update(rawData);
        return signature.sign();
    }

    /**
     * 签名
     * @param rawData 原文文件数据
     * @param privateKeyData PKCS8格式的私钥对象
     * @return 签名后的数据
     */
    @SneakyThrows
    public static byte[] sign(byte[] rawData, byte[] privateKeyData) {
        // privateKeyData must be DER-encoded PKCS#8 RSA key bytes. Bad input throws
        // InvalidKeySpecException, which escapes unchecked through SneakyThrows.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return sign(rawData, privateKey);
    }

    /**
     * 验签
     * @param rawData 原文数据
     * @param signedData 签名数据
     * @param publicKey 验签使用的公钥
     * @return 正确则true
     */
    @SneakyThrows
    public static boolean verify(byte[] rawData, byte[] signedData,
                                 PublicKey publicKey) {
        Signature signature = Signature.getInstance(RsaCertificateConfig.CA_DSA);
        signature.initVerify(publicKey);
        signature.update(rawData);
        // A mismatch returns false. A malformed signature may throw SignatureException instead.
        return signature.verify(signedData);
    }

    /**
     * 验签
     * @param rawData 原文文件二进制数据
     * @param signedData 签名数据
     * @param publicKeyData X509格式的公钥对象
     * @return 正确则true
     */
    @SneakyThrows
    public static boolean verify(byte[] rawData, byte[] signedData,
                                 byte[] publicKeyData) {
        // publicKeyData must be DER X.509 SubjectPublicKeyInfo bytes, the form RSA
        // PublicKey.getEncoded() returns.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return verify(rawData, signedData, publicKey);
    }
}
