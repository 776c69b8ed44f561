/*
 * Stand-in for the app's native address library (the one behind com.pt365.common.http.HttpAddressValues).
 * It knows no real server: every getter answers the address of the backend stand-in (stubs/server) on this
 * machine, read from the JVM setting "errands.server" (default http://127.0.0.1:18765).
 * Built by the Maven build with gcc; loaded by com.pt365.BaseApplication.
 */
#include <jni.h>

static jstring server_address(JNIEnv *env)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "errands.server");
	jstring fallback = (*env)->NewStringUTF(env, "http://127.0.0.1:18765");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, fallback);
}

#define GETTER(name) \
	JNIEXPORT jstring JNICALL Java_com_pt365_common_http_HttpAddressValues_##name \
			(JNIEnv *env, jclass cls, jboolean isDebug, jint iptype) \
	{ return server_address(env); }

GETTER(getBase)
GETTER(getAreaBy)
GETTER(getAreaBy1)
GETTER(getLBS)
GETTER(getAD)
GETTER(getPartTime)

JNIEXPORT jstring JNICALL Java_com_pt365_common_http_HttpAddressValues_getHtml(JNIEnv *env, jclass cls)
{
	return server_address(env);
}
