/*
 * Stand-in for the app's native library "native-lib" (loaded by
 * com.syterel.vinylage.Classes.Helpers.NativeHelper). The real library holds hidden text that is not
 * recovered here: its one method answers null, so the placeholder banner gets no unit id.
 *
 * Built by the build into libnative-lib.so (Linux; libnative-lib.dylib on macOS) on the JVM's
 * java.library.path, e.g.:
 *   cc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *      -o target/native/libnative-lib.so stubs/native/native-lib.c
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_syterel_vinylage_Classes_Helpers_NativeHelper_getAdMobBannerUnitId(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return NULL;
}
