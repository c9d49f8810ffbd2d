package com.mellavan.mssclient.newoilstation.util.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signature headers of the 到车 shop requests: the request date signed with HMAC-SHA256
 * under the secret key, named by the access key. The one caller signs no body.
 */
public class MySignatureClient {

    public static Map<String, String> hmacSignature(String accessKey, String secretKey, String body) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Date", format.format(new Date()));
        String signing = "date: " + headers.get("Date");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = Base64.encodeToString(mac.doFinal(signing.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        headers.put("Authorization", "hmac username=\"" + accessKey + "\", algorithm=\"hmac-sha256\", headers=\"date\", signature=\"" + signature + "\"");
        return headers;
    }
}
