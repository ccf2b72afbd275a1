package ads;

import android.util.Log;

abstract class DebugMode {
    /**
     * On when the "ads" log tag is loggable at debug level (adb shell setprop log.tag.ads DEBUG).
     */
    static boolean isEnabled() {
        // Checked on each call; nothing here caches the result.
        return Log.isLoggable("ads", Log.DEBUG);
    }
}
