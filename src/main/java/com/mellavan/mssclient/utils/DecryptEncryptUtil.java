/*
 * Handles payload crypto. decrypt gets a Blowfish key by RSA-decrypting sysKey with the constant
 * public key, then uses it to decrypt the Base64 data. encrypt adds source and version fields,
 * encrypts the "data" field and adds a signature.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;

import java.io.UnsupportedEncodingException;

/**
 * 解密数据
 */

public class DecryptEncryptUtil {

    public static String decrypt(String sysKey, String data) {
        // Empty or null data returns "" before any key work.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String result = "";
        byte[] juxiangkey = RsaUtil.decryptWithPublicKey(Base64.decode(sysKey), Base64.decode(EW_Constant.publicKey));
        try {
            // Only a missing UTF-8 charset is caught here, and "" is then returned.
            result = new String(Blowfish.decrypt(Base64.decode(data), juxiangkey), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过用公钥加密，再生成签名
     */
    public static JSONObject encrypt(JSONObject jsonObject, String ver) {
        // The object is changed in place, and a null object is returned as null; if encrypting or
        // signing throws, "sign" is stored as null.
        if (jsonObject != null) {
            jsonObject.put("sysSource", EW_Constant.sysSource);
            jsonObject.put("ver", ver);
            String jsonSign;
            try {
                //加密data
                JsonEncryptUtil.encryptJsonWithPublicKey(jsonObject, "data", "sysKey", EW_Constant.publicKey);
                //生成签名
                jsonSign = SignUtil.jsonSignWithPublicKey(jsonObject, EW_Constant.publicKey, "", null);
            } catch (Exception e) {
                jsonSign = null;
                e.printStackTrace();
            }
            jsonObject.put("sign", jsonSign);
        }
        return jsonObject;
    }
}
