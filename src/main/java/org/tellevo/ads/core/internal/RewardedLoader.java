package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;

/**
 * Loads a rewarded ad, optionally after a prebid round whose reply is ignored here.
 */
public final class RewardedLoader implements AdFormatLoader {

    @Override
    public void load(Context context, String adUnitId, boolean isOnline, AdLoadCallback request) {
        final AdManagerAdRequest requestAd = new AdManagerAdRequest.Builder().build();
        // Screen size in dp is sent with the bid request; it is read here even when the request
        // stays offline.
        final int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        final int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnitId, screenWidth, screenHeight);
        // optionally ask the ad server first; the ad manager request follows either way
        if (isOnline) {
            AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s) start request ad server...", adUnitId);
            AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.REWARDED, screenWidth, screenHeight, requestAd, object -> onConfigLoaded(context, adUnitId, requestAd, request, object));
        } else {
            AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s) skipping request ad server", adUnitId);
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
        AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s) start request ad manager...", adUnitId);
        RewardedAd.load(context, adUnitId, requestAd, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnitId, loadAdError.getMessage());
                // The request is never null-checked, so callers must pass a non-null callback.
                runOnMainThread(() -> notifyLoadError(request, loadAdError));
            }

            private static void notifyLoadError(AdLoadCallback request, LoadAdError loadAdError) {
                request.onError(AdsError.createGoogleAdError(loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                AdsLog.iTag("RewardedLoader", "Ad(adUnitId=%s, callback=onAdLoaded)", adUnitId);
                runOnMainThread(() -> notifyLoaded(request, adUnitId, rewardedAd));
            }

            private static void notifyLoaded(AdLoadCallback request, String adUnitId, RewardedAd rewardedAd) {
                request.onAdLoaded(new RewardedWrapper(adUnitId, rewardedAd));
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }
}
