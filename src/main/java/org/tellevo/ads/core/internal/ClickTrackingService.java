package org.tellevo.ads.core.internal;

import android.content.Context;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.network.Callback;
import org.tellevo.ads.common.network.HttpClient;

/**
 * Fires click-tracking URLs with a GET through the SDK's HttpClient (redirects are followed) and
 * reports completion, whatever the answer.
 */
public class ClickTrackingService {
    private static final ClickTrackingService INSTANCE = new ClickTrackingService();

    private ClickTrackingService() {
    }

    public static ClickTrackingService getInstance() {
        return INSTANCE;
    }

    /**
     * callback.onComplete runs on success and on error alike, so a caller waiting on it always
     * goes on.
     */
    public void track(Context context, String url, ClickTracker.TrackingCallback callback) {
        HttpClient.get(url).execute(new Callback() {
            @Override
            public void onError(String message) {
                // A failed click is only logged, not retried.
                AdsLog.wTag("ClickTrackingService", "click %s failed: %s", url, message);
                callback.onComplete();
            }

            @Override
            public void onSuccess(String body) {
                // The response body is ignored.
                callback.onComplete();
            }
        });
    }
}
