package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.log.AdsLog;

/**
 * Holds a loaded rewarded interstitial and its load time; show reports the ad's events, the reward
 * included, to the listener as AdEvent.
 */
public class RewardedInterstitialWrapper {
    private static final String TAG = "RewardedInterstitialWrapper";
    private final String adUnitId;
    private final RewardedInterstitialAd ad;
    private final long loadTime = SystemClock.elapsedRealtime();

    public RewardedInterstitialWrapper(String adUnitId, RewardedInterstitialAd ad) {
        this.adUnitId = adUnitId;
        this.ad = ad;
    }

    public void show(Activity activity, AdsEventListener listener) {
        // An expired ad is never shown; the listener gets DISPLAY_FAILED instead.
        if (InterstitialAdWrapper.expired(AdsFormat.REWARDED_INTERSTITIAL, loadTime, listener)) {
            return;
        }
        // The show events use the shared interstitial callback. The reward comes only through the
        // show listener below.
        ad.setFullScreenContentCallback(InterstitialAdWrapper.showEvents(TAG, adUnitId, listener));
        ad.show(activity, reward -> {
            // %d takes the reward's int amount.
            AdsLog.iTag(TAG, "Ad(adUnitId=%s, callback=onUserEarnedReward, reward=%d %s)", adUnitId, reward.getAmount(), reward.getType());
            // REWARD_EARNED carries no amount or type; those appear only in the log line above.
            listener.onEvent(AdEvent.REWARD_EARNED);
        });
    }
}
