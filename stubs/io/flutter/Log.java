// Stand-in for the Flutter engine's Java side (the plugins' host): not the engine, only what this app calls.
package io.flutter;

/** The engine's log helper, handing on to android.util.Log. */
public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
