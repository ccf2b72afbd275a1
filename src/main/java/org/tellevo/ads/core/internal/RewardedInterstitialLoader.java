package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;

/**
 * Loads a rewarded interstitial, optionally after a prebid round whose reply is ignored here.
 */
public final class RewardedInterstitialLoader implements AdFormatLoader {

    @Override
    public void load(Context context, String adUnitId, boolean enabledPrebid, AdLoadCallback callback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // Screen size in dp is sent with the bid request; it is read here even when no bid is
        // requested.
        final int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        final int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnitId, screenWidth, screenHeight);
        // optionally ask the ad server first; the ad manager request follows either way
        if (enabledPrebid) {
            AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) start request ad server...", adUnitId);
            AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.REWARDED_INTERSTITIAL, screenWidth, screenHeight, request, bidJson -> onBidResponse(context, adUnitId, request, callback, bidJson));
        } else {
            AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) skipping request ad server", adUnitId);
            requestAd(context, adUnitId, request, callback);
        }
    }

    /**
     * The bid JSON is unused; any targeting the helper put into request is what carries over.
     */
    private void onBidResponse(Context context, String adUnitId, AdManagerAdRequest request, AdLoadCallback callback, JSONObject bidJson) {
        requestAd(context, adUnitId, request, callback);
    }


    /**
     * The SDK result is always delivered to the callback on the main thread, wrapped with the ad
     * unit id.
     */
    private void requestAd(Context context, String adUnitId, AdManagerAdRequest request, final AdLoadCallback callback) {
        AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) start request ad manager...", adUnitId);
        RewardedInterstitialAd.load(context, adUnitId, request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnitId, loadAdError.getMessage());
                // The callback is never null-checked, so callers must pass a non-null one.
                runOnMainThread(() -> notifyLoadError(callback, loadAdError));
            }

            private static void notifyLoadError(AdLoadCallback callback, LoadAdError loadAdError) {
                callback.onError(AdsError.createGoogleAdError(loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, callback=onAdLoaded)", adUnitId);
                runOnMainThread(() -> notifyLoaded(callback, adUnitId, rewardedInterstitialAd));
            }

            private static void notifyLoaded(AdLoadCallback callback, String adUnitId, RewardedInterstitialAd rewardedInterstitialAd) {
                callback.onAdLoaded(new RewardedInterstitialWrapper(adUnitId, rewardedInterstitialAd));
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }
}
