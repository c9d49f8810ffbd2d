/*
 * native-lib: RSA encryption with the app's public key for com.mobile.rsa.RsaJni.
 *
 * The text (UTF-8) is cut into blocks of at most k - 11 bytes (117 for the 1024-bit key), each
 * block is padded as PKCS#1 v1.5 type 2 (00 02, random non-zero bytes, 00, data) and raised to
 * e mod n; the k-byte results are joined and returned as one line of standard Base64. That is
 * what RsaUtils.rsaEncrypt produces with RSA/ECB/PKCS1Padding, so the server decrypts it with
 * the matching private key the same way.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* 服务端公钥 (1024 bit): modulus n, exponent e */
static const char *PUB_MODULUS =
        "B2A90E23B24B08AA76F02964D5D9A7E3A6D9890214170D4682A901ADC6F0879E7FBADB6B7F656184166A52287BC919BB765B7B6D0396FC6B371B134EED4C75390E8527B96329C7FD89F228F11AEF7AE1978460CBCF9A827D557EDE26A24AC0C259777E1EE94D53FBD5ED8448EC7F8BF776913E242FF99099277317C0B1822F5B";
static const uint32_t PUB_EXPONENT = 65537;

#define LIMBS 32                 /* 1024 bits in 32-bit limbs, least significant first */
#define KEY_BYTES (LIMBS * 4)

typedef struct { uint32_t d[LIMBS + 1]; } bignum; /* one spare limb for carries */

static int cmp(const bignum *a, const bignum *b) {
    for (int i = LIMBS; i >= 0; i--) {
        if (a->d[i] != b->d[i]) return a->d[i] > b->d[i] ? 1 : -1;
    }
    return 0;
}

static void sub(bignum *a, const bignum *b) { /* a -= b, a >= b */
    uint64_t borrow = 0;
    for (int i = 0; i <= LIMBS; i++) {
        uint64_t t = (uint64_t) a->d[i] - b->d[i] - borrow;
        a->d[i] = (uint32_t) t;
        borrow = (t >> 63) & 1;
    }
}

static void add(bignum *a, const bignum *b) { /* a += b */
    uint64_t carry = 0;
    for (int i = 0; i <= LIMBS; i++) {
        uint64_t t = (uint64_t) a->d[i] + b->d[i] + carry;
        a->d[i] = (uint32_t) t;
        carry = t >> 32;
    }
}

static void shl1(bignum *a) {
    for (int i = LIMBS; i > 0; i--) a->d[i] = (a->d[i] << 1) | (a->d[i - 1] >> 31);
    a->d[0] <<= 1;
}

/* r = a * b mod n (a, b < n), bit by bit from the top of a: r = 2r (+ b), reduced each step */
static void mulmod(bignum *r, const bignum *a, const bignum *b, const bignum *n) {
    bignum acc;
    memset(&acc, 0, sizeof acc);
    for (int bit = LIMBS * 32 - 1; bit >= 0; bit--) {
        shl1(&acc);
        if (cmp(&acc, n) >= 0) sub(&acc, n);
        if ((a->d[bit / 32] >> (bit % 32)) & 1) {
            add(&acc, b);
            if (cmp(&acc, n) >= 0) sub(&acc, n);
        }
    }
    *r = acc;
}

/* r = m^e mod n, square and multiply */
static void powmod(bignum *r, const bignum *m, uint32_t e, const bignum *n) {
    bignum result, base = *m;
    memset(&result, 0, sizeof result);
    result.d[0] = 1;
    while (e) {
        if (e & 1) mulmod(&result, &result, &base, n);
        mulmod(&base, &base, &base, n);
        e >>= 1;
    }
    *r = result;
}

static void from_bytes(bignum *a, const unsigned char *bytes) { /* big-endian, KEY_BYTES long */
    memset(a, 0, sizeof *a);
    for (int i = 0; i < KEY_BYTES; i++) {
        int pos = KEY_BYTES - 1 - i;
        a->d[pos / 4] |= (uint32_t) bytes[i] << (8 * (pos % 4));
    }
}

static void to_bytes(unsigned char *bytes, const bignum *a) {
    for (int i = 0; i < KEY_BYTES; i++) {
        int pos = KEY_BYTES - 1 - i;
        bytes[i] = (unsigned char) (a->d[pos / 4] >> (8 * (pos % 4)));
    }
}

static void load_modulus(bignum *n) {
    unsigned char bytes[KEY_BYTES];
    for (int i = 0; i < KEY_BYTES; i++) {
        unsigned int v;
        sscanf(PUB_MODULUS + 2 * i, "%2x", &v);
        bytes[i] = (unsigned char) v;
    }
    from_bytes(n, bytes);
}

static int random_nonzero(unsigned char *out, size_t len, FILE *urandom) {
    for (size_t i = 0; i < len; i++) {
        do {
            if (fread(&out[i], 1, 1, urandom) != 1) return -1;
        } while (out[i] == 0);
    }
    return 0;
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *base64(const unsigned char *in, size_t len) {
    char *out = malloc((len + 2) / 3 * 4 + 1), *p = out;
    if (!out) return NULL;
    for (size_t i = 0; i < len; i += 3) {
        uint32_t v = (uint32_t) in[i] << 16;
        if (i + 1 < len) v |= (uint32_t) in[i + 1] << 8;
        if (i + 2 < len) v |= in[i + 2];
        *p++ = B64[(v >> 18) & 63];
        *p++ = B64[(v >> 12) & 63];
        *p++ = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        *p++ = i + 2 < len ? B64[v & 63] : '=';
    }
    *p = 0;
    return out;
}

/* PKCS#1 v1.5 block by block; the Base64 text, or NULL */
static char *encrypt(const unsigned char *data, size_t len) {
    const size_t chunk = KEY_BYTES - 11;
    size_t blocks = len == 0 ? 1 : (len + chunk - 1) / chunk;
    unsigned char *cipher = malloc(blocks * KEY_BYTES);
    FILE *urandom = fopen("/dev/urandom", "rb");
    char *result = NULL;
    bignum n, m, c;
    if (!cipher || !urandom) goto done;
    load_modulus(&n);
    for (size_t b = 0; b < blocks; b++) {
        size_t off = b * chunk, part = len - off < chunk ? len - off : chunk;
        unsigned char block[KEY_BYTES];
        size_t pad = KEY_BYTES - 3 - part;
        block[0] = 0x00;
        block[1] = 0x02;
        if (random_nonzero(block + 2, pad, urandom) != 0) goto done;
        block[2 + pad] = 0x00;
        memcpy(block + 3 + pad, data + off, part);
        from_bytes(&m, block);
        powmod(&c, &m, PUB_EXPONENT, &n);
        to_bytes(cipher + b * KEY_BYTES, &c);
    }
    result = base64(cipher, blocks * KEY_BYTES);
done:
    if (urandom) fclose(urandom);
    free(cipher);
    return result;
}

/* str.getBytes("UTF-8") encrypted, as a Java string */
static jstring encrypt_string(JNIEnv *env, jstring str) {
    jclass cls = (*env)->GetObjectClass(env, str);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray array = (jbyteArray) (*env)->CallObjectMethod(env, str, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jsize len = (*env)->GetArrayLength(env, array);
    jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
    char *text = encrypt((const unsigned char *) bytes, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
    if (!text) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "RSA encryption failed");
        return NULL;
    }
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

/* 扫码内容（二维码页面） */
JNIEXPORT jstring JNICALL Java_com_mobile_rsa_RsaJni_appEncryptByPub(JNIEnv *env, jobject thiz, jstring str) {
    return encrypt_string(env, str);
}

/* 注册/绑定签名: phoneNo@smsCode@ver */
JNIEXPORT jstring JNICALL Java_com_mobile_rsa_RsaJni_rsaEncrypt(JNIEnv *env, jobject thiz, jstring str) {
    return encrypt_string(env, str);
}

/* 提油卡页面参数 */
JNIEXPORT jstring JNICALL Java_com_mobile_rsa_RsaJni_rsaEncryptByPub(JNIEnv *env, jobject thiz, jstring str) {
    return encrypt_string(env, str);
}
