package com.mellavan.mssclient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** The e-wallet request and response protocol: what one side encrypts or signs, the other reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageProtocolTest {

    private final KeyPair keyPair = newKeyPair();
    private final String publicKey = Base64.encode(keyPair.getPublic().getEncoded());
    private final byte[] privateKey = keyPair.getPrivate().getEncoded();

    @Test
    public void requestEncryptedAndSignedWithPublicKeyIsReadWithPrivateKey() {
        String data = "{\"csrSmy\":\"C001\",\"amount\":10000,\"name\":\"张三\"}";
        JSONObject request = new JSONObject();
        request.put("data", data);
        request.put("sysSource", "CQSY");

        JsonEncryptUtil.encryptJsonWithPublicKey(request, "data", "sysKey", publicKey);
        String sign = SignUtil.jsonSignWithPublicKey(request, publicKey, "", null);

        byte[] blowfishKey = RsaUtil.decryptWithPrivateKey(Base64.decode(request.getString("sysKey")), privateKey);
        byte[] plain = Blowfish.decrypt(Base64.decode(request.getString("data")), blowfishKey);
        assertEquals(data, new String(plain, StandardCharsets.UTF_8));
        String digest = new String(RsaUtil.decryptWithPrivateKey(Base64.decode(sign), privateKey), StandardCharsets.UTF_8);
        assertEquals(SignUtil.md5Sign(request, "", null), digest);
    }

    @Test
    public void responseSignedWithPrivateKeyVerifiesUntilChanged() {
        JSONObject response = new JSONObject();
        response.put("code", "0000");
        response.put("msg", "成功");
        response.put("data", "ciphertext");
        String digest = SignUtil.md5Sign(response, "", new String[]{"sign"});
        response.put("sign", Base64.encode(RsaUtil.encryptWithPrivateKey(digest.getBytes(StandardCharsets.UTF_8), privateKey)));

        assertTrue(SignUtil.jsonVerifyWithPublicKey(response, "sign", publicKey, "", null));
        response.put("code", "0001");
        assertFalse(SignUtil.jsonVerifyWithPublicKey(response, "sign", publicKey, "", null));
        response.remove("sign");
        assertFalse(SignUtil.jsonVerifyWithPublicKey(response, "sign", publicKey, "", null));
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
