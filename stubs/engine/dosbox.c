/*
 * Stand-in for the native DOS emulator engine (libdosbox.so), which is not part of this project.
 * nativeStart reports the config it was given and whether it can be read, then runs until
 * nativeStop, asking the launcher to redraw about every 40 ms while it is not paused. The input
 * calls print what they receive. Everything is printed through Java's System.out.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <unistd.h>

static volatile int stopRequested = 0;
static volatile int paused = 0;

static void say(JNIEnv *env, const char *format, ...) {
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, printStream);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, system);
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxLauncher_nativeStart(JNIEnv *env,
		jobject launcher, jobject bitmap, jint width, jint height, jstring confPath) {
	const char *path = (*env)->GetStringUTFChars(env, confPath, NULL);
	FILE *conf = fopen(path, "r");
	say(env, "engine: start %dx%d, config %s (%s)", width, height, path, conf ? "readable" : "not readable");
	if (conf) {
		fclose(conf);
	}
	(*env)->ReleaseStringUTFChars(env, confPath, path);

	jclass launcherClass = (*env)->GetObjectClass(env, launcher);
	jmethodID redraw = (*env)->GetMethodID(env, launcherClass, "callbackVideoRedraw", "(II)V");
	stopRequested = 0;
	while (!stopRequested) {
		if (!paused) {
			(*env)->CallVoidMethod(env, launcher, redraw, width, height);
		}
		usleep(40000);
	}
	say(env, "engine: stopped");
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxControl_nativeKey(JNIEnv *env, jclass cls,
		jint keyCode, jint down, jint shift, jint ctrl, jint alt) {
	say(env, "engine: key %d %s shift=%d ctrl=%d alt=%d", keyCode, down ? "down" : "up", shift, ctrl, alt);
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxControl_nativeMouse(JNIEnv *env, jclass cls,
		jint x, jint y, jint downX, jint downY, jint action, jint button) {
	static const char *actions[] = { "press", "release", "move" };
	say(env, "engine: mouse %s button=%d x=%d y=%d from %d,%d",
			action >= 0 && action <= 2 ? actions[action] : "?", button, x, y, downX, downY);
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxControl_nativeMouseWarp(JNIEnv *env, jclass cls,
		jfloat x, jfloat y, jint left, jint top, jint width, jint height) {
	say(env, "engine: mouse warp %.0f,%.0f in %d,%d %dx%d", x, y, left, top, width, height);
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxControl_nativePause(JNIEnv *env, jclass cls,
		jint pause) {
	paused = pause;
	say(env, "engine: %s", pause ? "paused" : "resumed");
}

JNIEXPORT void JNICALL Java_com_ixraria_dosemulator_DosBoxControl_nativeStop(JNIEnv *env, jclass cls) {
	stopRequested = 1;
	say(env, "engine: stop requested");
}
