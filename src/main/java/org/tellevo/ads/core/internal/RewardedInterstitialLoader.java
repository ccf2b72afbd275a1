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
    public void load(Context context, String adUnitId, boolean isOnline, AdLoadCallback request) {
        final AdManagerAdRequest requestAd = new AdManagerAdRequest.Builder().build();
        // Screen size in dp is sent with the bid request; it is read here even when the request
        // stays offline.
        final int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        final int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnitId, screenWidth, screenHeight);
        // optionally ask the ad server first; the ad manager request follows either way
        if (isOnline) {
            AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) start request ad server...", adUnitId);
            AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.REWARDED_INTERSTITIAL, screenWidth, screenHeight, requestAd, object -> onConfigLoaded(context, adUnitId, requestAd, request, object));
        } else {
            AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) skipping request ad server", adUnitId);
            requestAd(context, adUnitId, requestAd, request);
        }
    }

    /**
     * The bid JSON is unused; any targeting the helper put into requestAd is what carries over.
     */
    private void onConfigLoaded(Context context, String adUnitId, AdManagerAdRequest requestAd, AdLoadCallback request, JSONObject pbsJson) {
        requestAd(context, adUnitId, requestAd, request);
    }


    /**
     * The SDK result is always delivered to the callback on the main thread, wrapped with the ad
     * unit id.
     */
    private void requestAd(Context context, String adUnitId, AdManagerAdRequest requestAd, final AdLoadCallback request) {
        AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s) start request ad manager...", adUnitId);
        RewardedInterstitialAd.load(context, adUnitId, requestAd, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnitId, loadAdError.getMessage());
                // The request is never null-checked, so callers must pass a non-null callback.
                runOnMainThread(() -> notifyLoadError(request, loadAdError));
            }

            private static void notifyLoadError(AdLoadCallback request, LoadAdError loadAdError) {
                request.onError(AdsError.createGoogleAdError(loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                AdsLog.iTag("RewardedInterstitialLoader", "Ad(adUnitId=%s, callback=onAdLoaded)", adUnitId);
                runOnMainThread(() -> notifyLoaded(request, adUnitId, rewardedInterstitialAd));
            }

            private static void notifyLoaded(AdLoadCallback request, String adUnitId, RewardedInterstitialAd rewardedInterstitialAd) {
                request.onAdLoaded(new RewardedInterstitialWrapper(adUnitId, rewardedInterstitialAd));
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }
}
