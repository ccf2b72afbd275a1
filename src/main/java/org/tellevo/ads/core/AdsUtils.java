package org.tellevo.ads.core;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import org.tellevo.ads.common.bean.AdsFormat;

/**
 * Argument checks, the log switches read from the device, and ad expiry.
 */
public final class AdsUtils {
    private static final String LOG_TAG = "TellevoAds";
    /**
     * A loaded ad is shown within an hour, as Ad Manager ads expire after that.
     */
    private static final long AD_EXPIRY_MS = 60 * 60 * 1000L;

    private AdsUtils() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(message);
    }

    /**
     * On with `adb shell setprop log.tag.TellevoAds VERBOSE`.
     */
    public static boolean readVerboseLoggingEnabled() {
        return Log.isLoggable(LOG_TAG, Log.VERBOSE);
    }

    /**
     * On with `adb shell setprop log.tag.TellevoAds INFO` (or lower); the same tag serves every app.
     */
    public static boolean readInfoLoggingEnabled(String packageName) {
        return Log.isLoggable(LOG_TAG, Log.INFO);
    }

    /**
     * loadTime is SystemClock.elapsedRealtime() at load; 0 means nothing loaded, which counts as
     * expired.
     */
    public static boolean isAdExpired(AdsFormat format, long loadTime) {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes. An ad
        // loaded at 1,000 ms is expired after 3,601,000 ms.
        return loadTime <= 0 || SystemClock.elapsedRealtime() - loadTime > AD_EXPIRY_MS;
    }
}
