package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;

/**
 * Loads Google app open ads, optionally after a bid request to the ad server.
 */
public final class AppOpenLoader implements AdFormatLoader {

    private static final String TAG = "AppOpenLoader";

    @Override
    public void load(Context context, String adUnit, boolean useRealTimeBidding, AdLoadCallback callback) {
        AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

        // Sizes are in dp, taken from the current configuration, and sent as the splash impression
        // size.
        final int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        final int screenHeight = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.iTag(TAG, "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnit, screenWidth, screenHeight);

        if (useRealTimeBidding) {
            AdsLog.iTag(TAG, "Ad(adUnitId=%s) start request ad server...", adUnit);
            // The same AdManagerAdRequest is passed in and then used for the Ad Manager load once
            // the ad server responds.
            AdRequestHelper.requestPrebidBids(
                    adUnit,
                    BidImpression.ImpressionFormat.SPLASH,
                    screenWidth,
                    screenHeight,
                    adManagerAdRequest,
                    response ->
                            requestAdManager(
                                    context,
                                    adUnit,
                                    adManagerAdRequest,
                                    callback,
                                    response
                            )
            );
        } else {
            AdsLog.iTag(TAG, "Ad(adUnitId=%s) skipping request ad server", adUnit);
            // Without bidding, Ad Manager is called right away with the empty request.
            loadAdManager(context, adUnit, adManagerAdRequest, callback);
        }
    }

    /**
     * The response argument is unused; this only forwards to loadAdManager.
     */
    private void requestAdManager(Context context, String adUnit, AdManagerAdRequest request, AdLoadCallback callback, JSONObject response) {
        loadAdManager(context, adUnit, request, callback);
    }

    private void loadAdManager(Context context, String adUnit, AdManagerAdRequest request, AdLoadCallback callback) {
        AdsLog.iTag(TAG, "Ad(adUnitId=%s) start request ad manager...", adUnit);

        AppOpenAd.load(context, adUnit, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdsLog.iTag(TAG, "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnit, error.getMessage());
                // Load failures are wrapped as Google ad errors and delivered on the main thread.
                runOnMainThread(() -> callback.onError(AdsError.createGoogleAdError(error.getMessage())));
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AdsLog.iTag(TAG, "Ad(adUnitId=%s, callback=onAdLoaded)", adUnit);
                // The loaded ad is wrapped with its ad unit before being handed to the callback.
                runOnMainThread(() -> callback.onAdLoaded(new AppOpenAdWrapper(adUnit, ad)));
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }
}
