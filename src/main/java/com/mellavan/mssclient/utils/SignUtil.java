/*
 * Builds and checks message signatures. md5Sign turns a fastjson object into a canonical string
 * and hashes it. jsonSignWithPublicKey RSA-encrypts that hash into a Base64 signature.
 * jsonVerifyWithPublicKey recomputes the hash without the signature field and compares it with the
 * hash recovered from the signature. Both sides must use the same excludes, signKey and field
 * values for a match.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 报文签名。摘要：除去排除的字段和空值，其余字段按名称排序拼成 k1=v1&k2=v2，有签名密钥时再拼 &key=密钥，
 * 取UTF-8的MD5（32位大写十六进制）。
 * 请求：客户端用公钥加密摘要，Base64后放入sign，服务端用私钥解密后比对。
 * 响应：服务端用私钥加密摘要放入sign，客户端用公钥解密后与自己算出的摘要比对。
 */
public class SignUtil {

    /**
     * 报文摘要，excludes中的字段不参与
     */
    @SneakyThrows
    public static String md5Sign(JSONObject jsonObject, String signKey, String[] excludes) {
        List<String> skip = excludes == null ? Collections.<String>emptyList() : Arrays.asList(excludes);
        List<String> keys = new ArrayList<>(jsonObject.keySet());
        // Natural String order puts uppercase before lowercase, so "Z" sorts ahead of "a".
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            Object value = jsonObject.get(key);
            // A value that prints as empty is dropped as if absent, so "" and a missing field hash
            // the same; an empty JSON array prints "[]" and is kept.
            if (skip.contains(key) || value == null || TextUtils.isEmpty(value.toString())) {
                continue;
            }
            String text = value instanceof String ? (String) value
                    : JSON.toJSONString(value, SerializerFeature.MapSortField);
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(text);
        }
        if (!TextUtils.isEmpty(signKey)) {
            content.append("&key=").append(signKey);
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes as two hex digits, so the result is always 32
            // uppercase characters.
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 用公钥加密报文摘要，作为请求的签名
     */
    public static String jsonSignWithPublicKey(JSONObject jsonObject, String publicKey, String signKey, String[] excludes) {
        String content = md5Sign(jsonObject, signKey, excludes);
        // The digest is encrypted as its UTF-8 hex text, not as the raw hash bytes.
        return Base64.encode(RsaUtil.encryptWithPublicKey(content.getBytes(StandardCharsets.UTF_8), Base64.decode(publicKey)));
    }

    /**
     * 用公钥解开响应中signField字段的签名，与报文摘要一致时为true
     */
    public static boolean jsonVerifyWithPublicKey(JSONObject jsonObject, String signField, String publicKey, String signKey, String[] excludes) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString(signField))) {
            return false;
        }
        List<String> skip = new ArrayList<>();
        if (excludes != null) {
            skip.addAll(Arrays.asList(excludes));
        }
        // The signature field is always excluded, so its own value never enters the hash it is
        // checked against.
        skip.add(signField);
        String content = md5Sign(jsonObject, signKey, skip.toArray(new String[0]));
        // Only failures in Base64 decoding and decryption are caught and reported as false; an
        // exception from md5Sign above propagates.
        try {
            byte[] sign = RsaUtil.decryptWithPublicKey(Base64.decode(jsonObject.getString(signField)), Base64.decode(publicKey));
            return content.equals(new String(sign, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.getInstance().e("SignUtil", "verify: " + e);
            return false;
        }
    }
}
