/*
 * Encrypts one field of a JSON object in place with a hybrid scheme. A fresh Blowfish key encrypts
 * the field's text, and RSA encrypts that key. Both results are Base64-encoded: the resKey field
 * is replaced by the ciphertext and the sysKey field receives the wrapped key, so a reader needs
 * both to recover the value.
 */
package com.mellavan.mssclient.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.Key;

public class JsonEncryptUtil {

    public static void encryptJsonWithPrivateKey(JSONObject jsonObject, String resKey,
                                                 String sysKey, String privateKey) {
        Key blowfishKey = Blowfish.generateKey();
        String encodedBlowfishKey = Base64.encode(RsaUtil.encryptWithPrivateKey(blowfishKey.getEncoded(), Base64.decode(privateKey)));
        // If resKey is absent, getString returns null and the getBytes call on the next line
        // throws.
        String json = jsonObject.getString(resKey);
        String encryptjson = Base64.encode(Blowfish.encrypt(json.getBytes(), blowfishKey));
        jsonObject.put(sysKey, encodedBlowfishKey);
        jsonObject.put(resKey, encryptjson);
    }

    public static void encryptJsonWithPublicKey(JSONObject jsonObject, String resKey, String sysKey, String publickey) {
        try {
            // A new Blowfish key is generated on each call, so encrypting the same text twice
            // gives different output.
            Key blowfishKey = Blowfish.generateKey();
            String encodedBlowfishKey = Base64.encode(RsaUtil.encryptWithPublicKey(blowfishKey.getEncoded(), Base64.decode(publickey)));
            String json = jsonObject.getString(resKey);
            String encryptjson = Base64.encode(Blowfish.encrypt(json.getBytes("UTF-8"), blowfishKey));
            jsonObject.put(sysKey, encodedBlowfishKey);
            jsonObject.put(resKey, encryptjson);
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this only converts the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
