/*
 * Turns a map of request parameters into a signature. buildSignStr sorts the entries by key, drops
 * null or empty values, joins the rest as key=value& and ends with key=<secret>. createSign runs
 * HMAC-SHA256 over that string, with the same secret as the key, and returns the digest as
 * uppercase hex, or an empty string if anything fails. hmacSha1 is separate: it returns a Base64
 * HMAC-SHA1 and rethrows any failure unchecked through sneakyThrow.
 */
package com.mellavan.mssclient.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WeiXinCreateSign {
    /**
     * 微信支付生成签名算法
     * @param params：所有参与签名的参数
     * @param apiSecret：商户密钥
     */
    public static String createSign(Map<String,Object> params, String apiSecret) {
        String s = buildSignStr(params,apiSecret);
        // An uppercase MD5 of the same string is computed and written to the log; the value
        // returned comes from the HMAC below.
        String sign = MD5Utils.md5(s.toString()).toUpperCase();
        LogUtil.getInstance().e("bugtest", "MD5加密值:"+sign);

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key bytes use the platform default charset, while the message below is encoded
            // as UTF-8.
            SecretKeySpec secret_key = new SecretKeySpec(apiSecret.getBytes(), "HmacSHA256");
            mac.init(secret_key);
            byte[] digest = mac.doFinal(s.getBytes("utf-8"));
            // The 32-byte SHA-256 MAC becomes 64 hex characters, upper-cased here.
            return byteArrayToHexString(digest).toUpperCase();
        } catch(Exception e){
            e.printStackTrace();
            // Any failure gives an empty signature rather than an exception.
            return "";
        }

    }
    private static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            // Masking turns a negative byte into 0..255, so -1 prints as "ff" and 10 prints as
            // "0a" after zero-padding.
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString().toLowerCase();
    }
    // hmac sha1 算法
    public static String hmacSha1(String data, String key) {
        byte[] signData = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            signData = mac.doFinal(data.getBytes());
        } catch (Throwable e) {
            // The original throwable is rethrown unwrapped; the method never returns, and the
            // throw keyword only satisfies flow analysis.
            throw sneakyThrow(e);
        }

        // DEFAULT flags wrap long output and add a trailing newline, so a 20-byte MAC yields 28
        // characters plus a line break.
        return android.util.Base64.encodeToString(signData, android.util.Base64.DEFAULT);
    }

    /**
     * 根据参数名称进行排序
     * @param params
     * @param sigKey：密钥
     */
    public static String buildSignStr(Map<String, Object> params, String sigKey) {
        //写入排序后的字符串
        StringBuffer signStr = new StringBuffer();
        StringBuffer intfId = new StringBuffer();
        //进行排序，将map放入到TreeMap中
        Map<String, Object> tm = new TreeMap<String, Object>(params);

        // The TreeMap iterates keys in ascending String order, so {b=2, a=1, c=""} with secret s
        // yields "a=1&b=2&key=s".
        for (Iterator<Entry<String,Object>> iter = tm.entrySet().iterator(); iter.hasNext();) {
            Entry<String,Object> entry = iter.next();

            String key = entry.getKey();
            Object value = entry.getValue();
            // Only null and the String "" are skipped; any other value is appended through its
            // toString.
            if(value==null||"".equals(value)){
                continue;
            }
            signStr.append(key + "=" + value).append("&");
            intfId.append(key + "=" + value).append("&");
        }
        // The secret goes last, right after the trailing "&" of the final pair.
        intfId.append("key=" + sigKey);
        return intfId.toString();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, and T is inferred as an unchecked type at the call, so a
        // checked exception escapes without a throws clause.
        throw (T) thrown;
    }
}
