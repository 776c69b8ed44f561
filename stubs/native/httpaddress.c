/*
 * Stand-in for the app's native address library (the one behind com.pt365.common.http.HttpAddressValues).
 * It knows no real server: every getter answers the address of the backend stand-in (stubs/server) on this
 * machine, read from the JVM setting "errands.server" (default http://127.0.0.1:18765): the plain address for the
 * bases that the app extends with "/OrderAppServer/...", the address with "/" for those it extends with a bare path,
 * and an endpoint of the stand-in's own naming for the two area look-ups that the app calls as they are.
 * Built by the Maven build with gcc; loaded by com.pt365.BaseApplication.
 */
#include <jni.h>
#include <stdio.h>

static jstring server_address(JNIEnv *env, const char *suffix)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "errands.server");
	jstring fallback = (*env)->NewStringUTF(env, "http://127.0.0.1:18765");
	jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, fallback);
	if (!*suffix)
		return base;
	const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
	char buffer[512];
	snprintf(buffer, sizeof buffer, "%s%s", chars, suffix);
	(*env)->ReleaseStringUTFChars(env, base, chars);
	return (*env)->NewStringUTF(env, buffer);
}

#define GETTER(name, suffix) \
	JNIEXPORT jstring JNICALL Java_com_pt365_common_http_HttpAddressValues_##name \
			(JNIEnv *env, jclass cls, jboolean isDebug, jint iptype) \
	{ return server_address(env, suffix); }

GETTER(getBase, "")
GETTER(getAreaBy, "/area/getAreaBy.do")
GETTER(getAreaBy1, "/area/getAreaBy1.do")
GETTER(getLBS, "/")
GETTER(getAD, "/")
GETTER(getPartTime, "/")

JNIEXPORT jstring JNICALL Java_com_pt365_common_http_HttpAddressValues_getHtml(JNIEnv *env, jclass cls)
{
	return server_address(env, "");
}
