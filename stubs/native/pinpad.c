// Stand-in for the PIN-pad library com.mellavan.util.JniVCard loads (not served; built by pom.xml
// under the name JniVCard loads). It holds no key, so pinEncrypt gives the PIN field of an ISO 9564
// format-0 block in clear hex: the digits, padded with F to 14 places. The callers put "06" (format
// 0, six digits) before it; the e-wallet stand-in reads the digits back.
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_mellavan_util_JniVCard_pinEncrypt(JNIEnv *env, jclass type, jstring pin) {
    char field[15];
    const char *digits = (*env)->GetStringUTFChars(env, pin, NULL);
    size_t length = strlen(digits);
    for (size_t i = 0; i < 14; i++) {
        field[i] = i < length ? digits[i] : 'F';
    }
    field[14] = '\0';
    (*env)->ReleaseStringUTFChars(env, pin, digits);
    return (*env)->NewStringUTF(env, field);
}
