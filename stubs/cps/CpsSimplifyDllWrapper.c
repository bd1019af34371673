/*
 * STAND-IN for the CPS smart card and its native library CpsSimplifyDllWrapper, which can't be
 * had. It answers the native methods of com.evsazo.client.cps.JniCpsCard for a stand-in card:
 *   testCarte()                  0: the card can be read
 *   sign(code, hexaToSign)       the card's signature of the hexadecimal text, in hexadecimal,
 *                                or ERR_SECRET_CODE when the code is not the card's
 *   verify(certif, sig, hexa)    whether sig is the card's signature of hexa
 * The card's secret code is the setting CPS_SECRET_CODE (environment, "1234" by default), its
 * key CPS_CARD_KEY ("stand-in card" by default). The signature is a keyed 128-bit FNV-1a digest
 * of the key and the text: a stand-in, not a cryptographic signature.
 *
 * Built by Maven (exec-maven-plugin) with gcc against the JDK's JNI headers into
 * target/native/libCpsSimplifyDllWrapper.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <stdint.h>

static const char *setting(const char *name, const char *byDefault) {
    const char *value = getenv(name);
    return value != NULL ? value : byDefault;
}

static uint64_t fnv(uint64_t hash, const char *text) {
    for (; *text; text++) {
        hash ^= (unsigned char) *text;
        hash *= 0x100000001b3ULL;
    }
    return hash;
}

/* The card's signature of the text, 32 hexadecimal digits, into out (33 chars) */
static void cardSignature(const char *text, char *out) {
    const char *key = setting("CPS_CARD_KEY", "stand-in card");
    uint64_t high = fnv(fnv(0xcbf29ce484222325ULL, key), text);
    uint64_t low = fnv(fnv(high ^ 0x84222325cbf29ce4ULL, text), key);
    snprintf(out, 33, "%016llX%016llX", (unsigned long long) high, (unsigned long long) low);
}

JNIEXPORT jint JNICALL Java_com_evsazo_client_cps_JniCpsCard_testCarte(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_evsazo_client_cps_JniCpsCard_sign(JNIEnv *env, jobject self, jstring code,
        jstring hexaToSign) {
    const char *c = (*env)->GetStringUTFChars(env, code, NULL);
    int codeOk = strcmp(c, setting("CPS_SECRET_CODE", "1234")) == 0;
    (*env)->ReleaseStringUTFChars(env, code, c);
    if (!codeOk) {
        return (*env)->NewStringUTF(env, "ERR_SECRET_CODE");
    }
    const char *text = (*env)->GetStringUTFChars(env, hexaToSign, NULL);
    char signature[33];
    cardSignature(text, signature);
    (*env)->ReleaseStringUTFChars(env, hexaToSign, text);
    return (*env)->NewStringUTF(env, signature);
}

JNIEXPORT jboolean JNICALL Java_com_evsazo_client_cps_JniCpsCard_verify(JNIEnv *env, jobject self, jstring certifInBase64,
        jstring hexaSignature, jstring hexaToVerify) {
    const char *text = (*env)->GetStringUTFChars(env, hexaToVerify, NULL);
    const char *sig = (*env)->GetStringUTFChars(env, hexaSignature, NULL);
    char expected[33];
    cardSignature(text, expected);
    jboolean ok = strcmp(expected, sig) == 0 ? JNI_TRUE : JNI_FALSE;
    (*env)->ReleaseStringUTFChars(env, hexaToVerify, text);
    (*env)->ReleaseStringUTFChars(env, hexaSignature, sig);
    return ok;
}
