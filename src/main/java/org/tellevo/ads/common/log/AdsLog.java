package org.tellevo.ads.common.log;

import android.util.Log;

/**
 * The SDK's logger. A message with arguments is formatted with String.format; a message alone is
 * logged as it is, so a raw body holding '%' prints unchanged. Debug and verbose lines need
 * setDebug(true); info lines need setDebug(true) or setEnableLog(true); warnings and errors always
 * print.
 */
public final class AdsLog {
    private static final String TAG = "TellevoAds";
    /**
     * volatile, so a flag set on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean debug;
    private static volatile boolean enableLog;

    private AdsLog() {
    }

    public static void setDebug(boolean debug) {
        AdsLog.debug = debug;
    }

    public static void setEnableLog(boolean enableLog) {
        AdsLog.enableLog = enableLog;
    }

    public static void v(String message, Object... args) {
        if (debug) Log.v(TAG, format(message, args));
    }

    public static void d(String message, Object... args) {
        if (debug) Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        if (debug || enableLog) Log.i(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    /**
     * The tag forms take the message as the first of their arguments and its format arguments
     * after it, as BaseAd passes them in one array.
     */
    public static void dTag(String tag, Object... messageAndArgs) {
        if (debug) Log.d(TAG + "-" + tag, format(messageAndArgs));
    }

    public static void iTag(String tag, Object... messageAndArgs) {
        if (debug || enableLog) Log.i(TAG + "-" + tag, format(messageAndArgs));
    }

    public static void wTag(String tag, Object... messageAndArgs) {
        Log.w(TAG + "-" + tag, format(messageAndArgs));
    }

    public static void eTag(String tag, Object... messageAndArgs) {
        Log.e(TAG + "-" + tag, format(messageAndArgs));
    }

    private static String format(Object[] messageAndArgs) {
        if (messageAndArgs == null || messageAndArgs.length == 0) return "";
        // For ("x %d", 5), args becomes [5], and the result is "x 5". A single element is logged
        // unformatted.
        Object[] args = new Object[messageAndArgs.length - 1];
        System.arraycopy(messageAndArgs, 1, args, 0, args.length);
        return format(String.valueOf(messageAndArgs[0]), args);
    }

    private static String format(String message, Object[] args) {
        // A null message prints as "null".
        if (args == null || args.length == 0) return String.valueOf(message);
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
