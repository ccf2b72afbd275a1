package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;

/**
 * Loads an Ad Manager interstitial, optionally after a prebid request adds custom targeting to the
 * same request object.
 */
public final class InterstitialLoader implements AdFormatLoader {
    private static final String TAG = "InterstitialLoader";

    @Override
    public void load(Context context, String adUnitId, boolean enabledPrebid, AdLoadCallback callback) {
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

        // get ads screen width
        int width = context.getResources().getConfiguration().screenWidthDp;
        int height = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.iTag(TAG, "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnitId, width, height);

        // request enabled prebid
        if (enabledPrebid) {
            AdsLog.iTag(TAG, "Ad(adUnitId=%s) start request ad server...", adUnitId);
            // The Ad Manager load waits for the prebid result. Whether bidding succeeds or fails,
            // the load still happens.
            AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.INTERSTITIAL, width, height, request, jsonObject -> onServerRequestDone(context, adUnitId, request, callback, jsonObject));
            return;
        }

        AdsLog.iTag(TAG, "Ad(adUnitId=%s) skipping request ad server", adUnitId);

        loadFromAdManager(context, adUnitId, request, callback);
    }

    /**
     * The bid JSON is not used here. Targeting was already written into the request by
     * AdRequestHelper.
     */
    private void onServerRequestDone(Context context, String adUnitId, AdManagerAdRequest request, AdLoadCallback callback, JSONObject jsonObject) {
        loadFromAdManager(context, adUnitId, request, callback);
    }

    private void loadFromAdManager(Context context, String adUnitId, AdManagerAdRequest request, AdLoadCallback callback) {
        AdsLog.iTag(TAG, "Ad(adUnitId=%s) start request ad manager...", adUnitId);

        AdManagerInterstitialAd.load(context, adUnitId, request, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsLog.iTag(TAG, "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnitId, loadAdError.getMessage());
                // Load results are posted to the main thread before reaching the callback.
                runOnMainThread(() -> {
                    callback.onError(AdsError.createGoogleAdError(loadAdError.getMessage()));
                });
            }

            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                AdsLog.iTag(TAG, "Ad(adUnitId=%s, callback=onAdLoaded)", adUnitId);
                runOnMainThread(() -> {
                    callback.onAdLoaded(new InterstitialAdWrapper(adUnitId, interstitialAd));
                });
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }
}
