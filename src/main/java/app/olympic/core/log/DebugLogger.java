package app.olympic.core.log;

import android.util.Log;

/**
 * Logcat output of the monitor. log, debug and logThrowable write only while logging is enabled;
 * error always writes.
 */
public final class DebugLogger {

    private static final String TAG = "Olympic";

    private static volatile boolean logEnabled = false;

    private DebugLogger() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String tag, Object message) {
        if (logEnabled) {
            Log.i(TAG, tag + ": " + message);
        }
    }

    public static void debug(String tag, Object message) {
        if (logEnabled) {
            Log.d(TAG, tag + ": " + message);
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (logEnabled) {
            Log.w(TAG, throwable);
        }
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
