package org.tellevo.ads.core.internal;

import android.content.Context;

/**
 * Loads one full-screen ad of its format, optionally after a prebid request, and answers the
 * callback on the main thread.
 */
public interface AdFormatLoader {
    /**
     * With enabledPrebid false, no prebid request precedes the load.
     */
    void load(Context context, String adUnitId, boolean enabledPrebid, AdLoadCallback callback);
}
