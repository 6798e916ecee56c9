/*
 * Stands in for the payment plugin's native library libUnionPay.so (loaded by
 * com.unionpay.upomp.tbow.network.MyJni), which can't be had: the same 14 JNI methods, answering
 * with this stand-in's own keys. The original keys are not known, so the plugin's encrypted text
 * tables (utils/TextAll) stay closed and show blank, as its error handling allows.
 *
 * What the plugin does with each answer (paymain.onCreate):
 *   getKey3  DES3 key of the text tables          getKey8  DES3 key of assets/upomp_tbow_config.xml
 *   getKey5  upper-case MD5 of that asset          getKey7  DES3 key of the saved config (file "data")
 *   getKey9  DES3 key of the saved names/mobiles   the rest: not used by the plugin
 * The asset is the plain config (DESede/ECB/PKCS5 under KEY8, Base64, one line); after changing it,
 * put the MD5 of the asset file here.
 *
 * Built by pom.xml (gcc, JNI headers of the running JDK) into target/native/libUnionPay.so.
 */
#include <jni.h>

#define KEY     "njdeubxeze624hmsuhxv7eqg"
#define KEY1    "8yhdlxctgbycg0jo9guqikfa"
#define KEY2    "924joir11d3i7qajpyjk0qap"
#define KEY3    "wpg12i9l1fzmpgngy7xlvjyc"
#define KEY4    "cdkunyj6z33nqx10bm0cu5bj"
#define KEY6    "lcy5090qvo965nshti47q5fm"
#define KEY7    "rkgkqlxdfvi81s8arcp9mn8n"
#define KEY8    "9s5zw743aox1930be9c57r30"
#define KEY9    "wuypzfe5yntr08p1heylx2dk"
#define SAVEKEY "h52wlqu9i0p33cubazki83dc"
#define CONFIG_MD5 "C66A7D0DDD68DF570F8FC5512937768B"

#define STR(name, value) \
    JNIEXPORT jstring JNICALL Java_com_unionpay_upomp_tbow_network_MyJni_##name(JNIEnv *env, jobject self, jint which) \
    { return (*env)->NewStringUTF(env, value); }

/* The argument the plugin passes to getKey and getKey3; the stand-in's keys do not depend on it. */
JNIEXPORT jint JNICALL Java_com_unionpay_upomp_tbow_network_MyJni_encodePin(JNIEnv *env, jobject self, jint a, jint b)
{
    return a * 16 + b;
}

STR(getKey, KEY)
STR(getKey1, KEY1)
STR(getKey2, KEY2)
STR(getKey3, KEY3)
STR(getKey4, KEY4)
STR(getKey5, CONFIG_MD5)
STR(getKey6, KEY6)
STR(getKey7, KEY7)
STR(getKey8, KEY8)
STR(getKey9, KEY9)
STR(getSaveKey, SAVEKEY)

/* Never called by the plugin; the stand-in holds no signing key, so nothing is signed. */
JNIEXPORT jboolean JNICALL Java_com_unionpay_upomp_tbow_network_MyJni_pinSign(JNIEnv *env, jobject self, jint which, jstring data)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_unionpay_upomp_tbow_network_MyJni_pinSignOk(JNIEnv *env, jobject self, jint which)
{
    return 0;
}
