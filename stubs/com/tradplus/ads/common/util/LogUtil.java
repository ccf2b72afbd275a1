// Stand-in for the TradPlus mediation host's LogUtil: its own debug log.
package com.tradplus.ads.common.util;

import android.util.Log;

public class LogUtil {
    public static void ownShow(String msg, String tag) {
        Log.d(tag, msg);
    }
}
