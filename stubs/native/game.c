/*
 * Stand-in for the game engine's native library "game" (cocos2d-x C++), which is not served.
 * It holds the one native function that NativeCallJava declares and reports what it receives
 * through android.util.Log, as the real native code logs.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_obvelia_jni_NativeCallJava_nativePayResult(JNIEnv *env, jclass clazz,
		jint first, jint second, jint productId, jint code)
{
	char text[96];
	snprintf(text, sizeof text, "payResult %d %d %d %d", first, second, productId, code);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}
