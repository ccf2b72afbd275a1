package com.brinerix.sdk.ads;

import android.content.Context;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.core.internal.RewardedInterstitialLoader;

/**
 * The public rewarded interstitial ad; an AdsRewardedListener set on it is told onAdUserRewarded.
 */
public class BeesRewardedInterstitialAd extends BeesInterstitialAd {
    public BeesRewardedInterstitialAd(Context context, String adUnitId) {
        // Same load and show flow as the interstitial; only the format and the loader differ.
        super(context, AdsFormat.REWARDED_INTERSTITIAL, adUnitId, new RewardedInterstitialLoader());
    }
}
