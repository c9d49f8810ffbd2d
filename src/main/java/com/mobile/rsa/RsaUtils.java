/*
 * Signs and encrypts strings with RSA keys supplied as Base64 text. encryptSign and encryptJSON
 * wrap rsaSign and rsaEncrypt and turn any exception into an empty result. Both paths read the key
 * text through readText or copyStream and Base64-decode it to DER bytes. KeyFactory then builds a
 * PKCS#8 private key or an X.509 public key from those bytes. Output is Base64 without line
 * breaks.
 */
package com.mobile.rsa;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * The KeyFactory algorithm for every key built here, the RSA2 signing path included, because
     * RSA2 changes only the digest.
     */
    private final static String SIGN_TYPE_RSA = "RSA";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, which is why rsaEncrypt subtracts 11 from
     * the key size in bytes.
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String SIGN_TYPE_RSA2 = "RSA2";

    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

    // 流大小
    private final static int DEFAULT_BUFFER_SIZE = 8192;

    // 加密的块大小
    private final static int RSA_ENCODE_LIMIT = 245;

    // 解密的块大小
    private final static int RSA_DECODE_LIMIT = 256;

    /**
     * Public-key encryption that assumes a 1024-bit key, so the text goes out in 117-byte blocks;
     * if any step throws, the empty string is returned.
     */
    public static String encryptJSON(String key, String public_key) {
        //执行加密操作，本例使用的是公钥加密
        String str = "";
        try {
            str = rsaEncrypt(public_key, KeyType.PUBLIC_KEY, 1024, key, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return str;


    }

    /**
     * Signs with SHA256WithRSA through the RSA2 branch and returns the empty string if anything
     * throws.
     */
    public static String encryptSign(String key, String private_key) {
        //执行签名操作，使用私钥签名
        String str = "";
        try {
            str = rsaSign(private_key, key, RSAType.RSA2, "utf-8");
        } catch (Exception e) {
            e.getMessage();
        }
        return str;


    }

    /**
     * 用RSA签名
     *
     * @param privateKey 私钥，编码为base64字符串
     * @param content    要签名的待请求参数
     * @param rsaType    秘钥类型
     * @param charset    编码类型UTF-8
     * @throws Exception
     */
    public static String rsaSign(String privateKey, String content, RSAType rsaType, String charset) throws Exception {
        System.out.println("请求参数为：" + content);
        // The content is encoded with the given charset before hashing, so the verifier must hash
        // the same bytes.
        if (rsaType == RSAType.RSA) {
            // privateKey must be only the Base64 body of a PKCS#8 key, because the whole text
            // reaches the decoder and PEM header lines would make decoding fail.
            PrivateKey priKey = getPrivateKeyFromPKCS8(SIGN_TYPE_RSA, new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            byte[] sign = signature.sign();
            byte[] encode = Base64.encode(sign, Base64.NO_WRAP);
            return new String(encode);
        } else if (rsaType == RSAType.RSA2) {
            PrivateKey priKey = getPrivateKeyFromPKCS8(SIGN_TYPE_RSA, new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature.getInstance(SIGN_SHA256RSA_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            byte[] sign = signature.sign();
            byte[] encode = Base64.encode(sign, Base64.NO_WRAP);
            return new String(encode);
        } else {
            System.out.println("不是支持的签名类型");
            throw new Exception("不是支持的签名类型");
        }
    }

    /**
     * 用RSA加密
     *
     * @param key          密钥
     * @param keyType      密钥类型
     * @param maxDecodeLen 密钥长度（位）
     * @param data         要加密的数据
     * @param charset      文本编码
     * @return
     * @throws Exception
     */
    public static String rsaEncrypt(String key, KeyType keyType, int maxDecodeLen, String data, String charset) throws Exception {
        Key entryKey = null;
        int maxEncodeLen = 0;
        // Any KeyType other than PUBLIC_KEY, null included, takes the private-key branch.
        if (keyType == KeyType.PUBLIC_KEY) {
            entryKey = RsaUtils.getPublicKeyFromX509(SIGN_TYPE_RSA, new ByteArrayInputStream(key.getBytes()));
            // Example: 1024 bits gives 1024/8 - 11 = 117 plaintext bytes per block. A 2048-bit key
            // also accepts 117-byte blocks and turns each into a 256-byte cipher block.
            maxEncodeLen = maxDecodeLen / 8 - 11;
        } else {
            entryKey = RsaUtils.getPrivateKeyFromPKCS8(SIGN_TYPE_RSA, new ByteArrayInputStream(key.getBytes()));
            maxEncodeLen = maxDecodeLen / 8 - 11;

        }

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

        byte[] dataByte = data.getBytes(charset);

        cipher.init(Cipher.ENCRYPT_MODE, entryKey);

        int inputLen = dataByte.length;

        int offset = 0;

        int i = 0;

        byte[] cache;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Example: 300 bytes at a 117-byte limit take three passes of 117, 117 and 66 bytes; with
        // a 1024-bit key each pass yields 128 bytes, 384 in all. Empty data skips the loop and
        // gives an empty string.
        while (inputLen - offset > 0) {
            if (inputLen - offset > maxEncodeLen) {
                // Each doFinal both finishes and resets the cipher, so the same instance can
                // encrypt the next block.
                cache = cipher.doFinal(dataByte, offset, maxEncodeLen);
            } else {
                cache = cipher.doFinal(dataByte, offset, inputLen - offset);
            }
            byteArrayOutputStream.write(cache, 0, cache.length);
            ++i;
            offset = i * maxEncodeLen;
        }
        byte[] encryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        //将加密后的字节用Base64编码
        byte[] encode = Base64.encode(encryptedData, Base64.NO_WRAP);
        return new String(encode);
    }

    /**
     * 从字符串中加载私钥，私钥采用PKCS8编码
     *
     * @param algorithm
     * @param ins
     * @return
     * @throws Exception
     */
    private static PrivateKey getPrivateKeyFromPKCS8(String algorithm,
                                                     InputStream ins) throws Exception {
        // Missing input returns null instead of throwing; callers here always pass a stream and
        // "RSA".
        if (ins == null || algorithm == null || algorithm.equals("")) {
            return null;
        }

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        // readText decodes with the platform default charset, as key.getBytes() does in the
        // callers; Base64 text is ASCII, so the bytes come through unchanged.
        byte[] encodedKey = readText(ins).getBytes();
        encodedKey = Base64.decode(encodedKey, Base64.NO_WRAP);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    private static String readText(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in);
        StringWriter writer = new StringWriter();
        copyStream(reader, writer, -1);
        return writer.toString();
    }

    /**
     * 拷贝流，将字符流拷贝到输出流
     *
     * @param in
     * @throws IOException
     */
    private static void copyStream(Reader in, Writer out, int buffer) throws IOException {
        // -1 selects a 4096-char buffer; the loop stops only when read reports end of stream with
        // -1.
        if (buffer == -1) {
            buffer = 4096;
        }
        char[] cbuf = new char[buffer];
        int n;
        while ((n = in.read(cbuf)) >= 0) {
            out.write(cbuf, 0, n);
        }
    }


    private static PublicKey getPublicKeyFromX509(String algorithm,
                                                  InputStream ins) throws Exception {
        if (ins == null || algorithm == null || algorithm.equals("")) {
            return null;
        }

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        StringWriter writer = new StringWriter();
        copyStream(new InputStreamReader(ins), writer, -1);

        // Like the private-key path, the full stream text must be bare Base64 of the DER-encoded
        // X.509 key.
        byte[] encodedKey = writer.toString().getBytes();
        encodedKey = Base64.decode(encodedKey, Base64.NO_WRAP);

        return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
    }


    public enum KeyType {
        PRIVATE_KEY, PUBLIC_KEY;
    }
}
