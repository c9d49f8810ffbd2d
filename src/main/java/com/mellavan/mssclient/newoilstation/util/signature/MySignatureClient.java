package com.mellavan.mssclient.newoilstation.util.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signature headers of the 到车 shop requests: the request date (and the body's digest, for
 * a body) signed with HMAC-SHA256 under the secret key, named by the access key.
 */
public class MySignatureClient {

    public static Map<String, String> hmacSignature(String accessKey, String secretKey, String body) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Date", format.format(new Date()));
        String signedHeaders = "date";
        String signing = "date: " + headers.get("Date");
        if (body != null && !body.isEmpty()) {
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            headers.put("Digest", "SHA-256=" + Base64.encodeToString(sha, Base64.NO_WRAP));
            signedHeaders += " digest";
            signing += "\ndigest: " + headers.get("Digest");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = Base64.encodeToString(mac.doFinal(signing.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        headers.put("Authorization", "hmac username=\"" + accessKey + "\", algorithm=\"hmac-sha256\", headers=\""
                + signedHeaders + "\", signature=\"" + signature + "\"");
        return headers;
    }
}
