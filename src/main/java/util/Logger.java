package util;

import android.util.Log;

public class Logger {

    /**
     * debug() writes only while this is on.
     */
    public static volatile boolean debugEnabled = false;

    /**
     * Off by default. Info, warning and error always write.
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        // Logs at warning level with the throwable, unlike error().
        Log.w(tag, message, throwable);
    }
}
