/*
 * Wraps JSON messages in a hybrid envelope. encrypt makes a fresh Blowfish key, encrypts the
 * "data" string with it, RSA-encrypts the key under a public key into "sysKey", and adds an RSA
 * signature over an MD5 digest of the object as "sign". decrypt reverses this: it RSA-decrypts
 * sysKey with a private key, then Blowfish-decrypts data to a UTF-8 string. The protected
 * two-argument methods fill in the class's key constants. sign and verify produce or check that
 * same kind of signature on their own.
 */
package com.mellavan.mssclient.http;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.utils.Base64;
import com.mellavan.mssclient.utils.Blowfish;
import com.mellavan.mssclient.utils.RsaDsUtil;
import com.mellavan.mssclient.utils.RsaUtil;
import com.mellavan.mssclient.utils.SignUtil;

import java.security.Key;

import lombok.SneakyThrows;

public class MessageSecurityRsa2 {	
	
	/**
	 * Field names that encrypt writes into outgoing objects; the set below names the same fields
	 * read back by decrypt and verify.
	 */
	private static final String INTERFACE_PRJSON_DATA = "data";
	private static final String INTERFACE_PRJSON_SYSKEY = "sysKey";
	private static final String INTERFACE_PRJSON_SIGN = "sign";


	private static final String INTERFACE_REJSON_DATA = "data";
	private static final String INTERFACE_REJSON_SYSKEY = "sysKey";
	private static final String INTERFACE_REJSON_SIGN = "sign";

    /**
     * Both keys are kept as Base64 text and decoded at each use: the private key for RSA
     * decryption and signing, the public key for encryption and verification.
     */
    private static final String privateKey =
            "YOUR_RSA_PRIVATE_KEY";

    private static final String publicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk7k9nXFIEaeHN1IH 30EievFWNJ0/IowOYs19d0G+3bqDDC2uJDrwbs/4hTYNGMZXqUzBGthhR2er Wc4Xo8ifaeXT5fK37aGGZfwlO1QNDkuu6E6XTq2GnkNkmDplFsHDdCtASyLX Cdm9qyYAgbcKX7to8LexMT5hQgdOGF9yPznj95PIPtwjsV9ro1I8FTax8WDi o0mwn5G+OcsW7iLEXLVKonv6+qzT2+ztpSkU20pdRcwEC4fETsiI7I68wC+C zolQjqSxeZP0yTLvBQO6o8MC6ki/rGRdlZXDJnDfwzdS2m2iZ0I1q/z9PWfC 261hWRToXKhy0Y8Cf+7xcyIZgwIDAQAB";

    


    protected static String decrypt(JSONObject jsonObject, String signKey) {
        
            return decrypt(jsonObject, MessageSecurityRsa2.privateKey, MessageSecurityRsa2.publicKey, signKey);
      
    }

   
    protected static JSONObject encrypt(JSONObject jsonObject, String signKey) {
            return encrypt(jsonObject, MessageSecurityRsa2.publicKey, MessageSecurityRsa2.privateKey, signKey);
  
    }
    
    protected static String sign(JSONObject jsonObject, String signKey) {
        byte[] sign = RsaDsUtil.sign(SignUtil.md5Sign(jsonObject, signKey, null).getBytes(), Base64.decode(MessageSecurityRsa2.privateKey));
        String signBase64 = Base64.encode(sign);
        return signBase64;
   
    }
    
    protected static boolean verify(JSONObject jsonObject, String signKey) {
        // The sign field is left out of the digest because it holds the signature being checked.
        String content = SignUtil.md5Sign(jsonObject, signKey, new String[]{INTERFACE_REJSON_SIGN});
        String sign = jsonObject.getString(INTERFACE_REJSON_SIGN);
        byte[] data = content.getBytes();
        byte[] signData = Base64.decode(sign);
        byte[] publicKeyBase64 = Base64.decode(MessageSecurityRsa2.publicKey);

        boolean verifyStatus = RsaDsUtil.verify(data, signData, publicKeyBase64);
        return verifyStatus;
   
    }

  
    @SneakyThrows
    public static String decrypt(JSONObject jsonObject, String privateKey, String publicKey, String signKey) {
      
            String sysKeyBase64 = jsonObject.getString(INTERFACE_REJSON_SYSKEY);
            String dataBase64 = jsonObject.getString(INTERFACE_REJSON_DATA);
            // The signature is read and the content digest built, but neither is checked here
            String signBase64 = jsonObject.getString(INTERFACE_REJSON_SIGN);
            
            String content = SignUtil.md5Sign(jsonObject, signKey, new String[]{INTERFACE_REJSON_SIGN});
	            byte[] sysKey = Base64.decode(sysKeyBase64);
	            // The recovered bytes are the raw Blowfish key that encrypt took from getEncoded.
	            byte[] sysKeyDecrypt = RsaUtil.decryptWithPrivateKey(sysKey, Base64.decode(privateKey));
	            byte[] data = Base64.decode(dataBase64);
	            byte[] dataDecrypt = Blowfish.decrypt(data, sysKeyDecrypt);
	
	            return new String(dataDecrypt,"utf-8");
      
    }
    
    @SneakyThrows
    public static JSONObject encrypt(JSONObject jsonObject, String publicKey, String privateKey2, String signKey) {
     
            // A new key on each call means every message carries its own sysKey.
            Key blowfishKey = Blowfish.generateKey();

            byte[] sysKeyBase64 = blowfishKey.getEncoded();
            byte[] sysKeyDecrypt = RsaUtil.encryptWithPublicKey(sysKeyBase64, Base64.decode(publicKey));
            String sysKeyEncrypt = Base64.encode(sysKeyDecrypt);

            String data = jsonObject.getString(INTERFACE_PRJSON_DATA);

            // When data is null or empty, nothing is encrypted and no sysKey is added, yet the
            // object is still signed below.
            if (data != null && data.length() > 0) {
                byte[] dataBase64 = data.getBytes("UTF-8");
                byte[] dataEncrypt = Blowfish.encrypt(dataBase64, blowfishKey);
                String dataEncryptBase64 = Base64.encode(dataEncrypt);

                jsonObject.put(INTERFACE_PRJSON_SYSKEY, sysKeyEncrypt);
                jsonObject.put(INTERFACE_PRJSON_DATA, dataEncryptBase64);
            }
            // Signing runs after the encrypted fields are stored, so the signature covers the
            // ciphertext and sysKey, not the plaintext. The object passed in is changed in place
            // and returned.
            byte[] sign = RsaDsUtil.sign(SignUtil.md5Sign(jsonObject, signKey, null).getBytes(), Base64.decode(privateKey2));
            String signBase64 = Base64.encode(sign);
            jsonObject.put(INTERFACE_PRJSON_SIGN, signBase64);
            return jsonObject;
      
    }	

  
}
