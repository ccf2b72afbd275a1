package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.core.AdsUtils;

/**
 * Holds a loaded Ad Manager interstitial and its load time; show reports the ad's events to the
 * listener as AdEvent.
 */
public class InterstitialAdWrapper {
    private static final String TAG = "InterstitialAdWrapper";
    private final String adUnitId;
    private final AdManagerInterstitialAd ad;
    /**
     * Taken when the wrapper is built, so expiry counts from the end of the load on the
     * elapsed-time clock.
     */
    private final long loadTime = SystemClock.elapsedRealtime();

    public InterstitialAdWrapper(String adUnitId, AdManagerInterstitialAd ad) {
        this.adUnitId = adUnitId;
        this.ad = ad;
    }

    public void show(Activity activity, AdsEventListener listener) {
        if (expired(AdsFormat.INTERSTITIAL, loadTime, listener)) {
            return;
        }
        // The callback is set before show, so no early event is missed.
        ad.setFullScreenContentCallback(showEvents(TAG, adUnitId, listener));
        ad.show(activity);
    }

    /**
     * Reports DISPLAY_FAILED with the expired error when the ad is past its expiry.
     */
    static boolean expired(AdsFormat format, long loadTime, AdsEventListener listener) {
        // AdsUtils decides from the format and the load time whether the ad is too old to show.
        if (!AdsUtils.isAdExpired(format, loadTime)) {
            return false;
        }
        // DISPLAY_FAILED is a shared constant, so its error is set right before the event is sent.
        AdEvent.DISPLAY_FAILED.setError(AdsError.createAdExpiredError());
        listener.onEvent(AdEvent.DISPLAY_FAILED);
        return true;
    }

    /**
     * The show events of a full-screen ad as AdEvent: displayed, impression, click, hidden and
     * display failed.
     */
    static FullScreenContentCallback showEvents(String tag, String adUnitId, AdsEventListener listener) {
        // Shared by the interstitial, app-open and rewarded-interstitial wrappers. Only the tag in
        // the log lines differs.
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                send(AdEvent.DISPLAYED, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdImpression() {
                send(AdEvent.IMPRESSION, "onAdImpression");
            }

            @Override
            public void onAdClicked() {
                send(AdEvent.CLICK, "onAdClicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                send(AdEvent.HIDDEN, "onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Only the Google error's message is passed on; its code is dropped.
                AdEvent.DISPLAY_FAILED.setError(AdsError.createGoogleAdError(adError.getMessage()));
                send(AdEvent.DISPLAY_FAILED, "onAdFailedToShowFullScreenContent");
            }

            private void send(AdEvent event, String callback) {
                // Each callback is logged with its unit before being forwarded.
                AdsLog.iTag(tag, "Ad(adUnitId=%s, callback=%s)", adUnitId, callback);
                listener.onEvent(event);
            }
        };
    }
}
