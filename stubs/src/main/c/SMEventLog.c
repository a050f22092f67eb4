/*
 * Stand-in for the native library SMEventLog, which writes to the Windows event log: these machines
 * have no event log. It implements WindowsEventLogger's native writeEvent and writes each event as
 * one line, "INFORMATION text" for LOG_INFO (6) and "ERROR text" for any other severity, to the
 * file named by the environment variable SMEVENTLOG_FILE, or to stderr when that is unset.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define LOG_INFO 6

JNIEXPORT void JNICALL
Java_zaltevo_logger_windows_WindowsEventLogger_writeEvent(JNIEnv *env, jclass cls, jstring msgBuffer,
                                                          jint msgSeverity)
{
    const char *path = getenv("SMEVENTLOG_FILE");
    FILE *out = (path != NULL && *path != '\0') ? fopen(path, "a") : stderr;
    const char *text = (msgBuffer != NULL) ? (*env)->GetStringUTFChars(env, msgBuffer, NULL) : NULL;

    if (out != NULL) {
        fprintf(out, "%s %s\n", msgSeverity == LOG_INFO ? "INFORMATION" : "ERROR", text != NULL ? text : "");
        if (out == stderr)
            fflush(out);
        else
            fclose(out);
    }
    if (text != NULL)
        (*env)->ReleaseStringUTFChars(env, msgBuffer, text);
}
