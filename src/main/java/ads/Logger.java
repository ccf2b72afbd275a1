package ads;

import android.util.Log;

abstract class Logger {
    static void logError(String method_name, String message)
    {
        // Errors are always written at debug level, whatever the debug mode.
        Log.d("maio SDK ADS ERROR", "[ErrorLog]" + method_name + " Message:" + message);
    }

    static void logData(String method_name, String data, String type, Throwable throwable)
    {
        // The result is discarded, so nothing is logged here.
        DebugMode.isEnabled();
    }

    static void logException(String method_name, String message, Throwable throwable)
    {
        // Traces print only in debug mode. The message argument is never output.
        if (!DebugMode.isEnabled())
            return;
        if (throwable != null)
            throwable.printStackTrace();
    }
}
