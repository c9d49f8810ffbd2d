package com.mobile.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * native-lib: what register/bind (rsaEncrypt), the scan route (appEncryptByPub) and the fuel-card
 * page (rsaEncryptByPub) send is read back with the server's private key (test resource).
 */
public class RsaJniTest {

    @Test
    public void serverWithThePrivateKeyReadsEachText() throws Exception {
        RsaJni jni = new RsaJni();
        String sign = "13800000000@123456@r1";
        String scan = "{\"acctNo\":\"A1\",\"channel\":\"3\",\"context\":\"" + "扫码内容".repeat(30) + "\"}";
        assertEquals(sign, decrypt(jni.rsaEncrypt(sign)));
        assertEquals(scan, decrypt(jni.appEncryptByPub(scan)));
        assertEquals("APP&A1&13800000000", decrypt(jni.rsaEncryptByPub("APP&A1&13800000000")));
        // Random padding: the same text never encrypts the same way twice.
        assertNotEquals(jni.rsaEncrypt(sign), jni.rsaEncrypt(sign));
    }

    /** RSA/ECB/PKCS1Padding over each 128-byte block of the Base64 text, as RsaUtils writes it. */
    private static String decrypt(String base64) throws Exception {
        byte[] cipherText = Base64.getDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int off = 0; off < cipherText.length; off += 128) {
            plain.write(cipher.doFinal(cipherText, off, 128));
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }

    private static PrivateKey privateKey() throws Exception {
        try (InputStream in = RsaJniTest.class.getResourceAsStream("/host_rsa_private.pkcs8.b64")) {
            byte[] der = Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }
}
