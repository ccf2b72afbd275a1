package com.brinerix.sdk.ads;

import android.content.Context;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.core.internal.RewardedLoader;

/**
 * The public rewarded ad; an AdsRewardedListener set on it is told onAdUserRewarded.
 */
public class BeesRewardedAd extends BeesInterstitialAd {
    public BeesRewardedAd(Context context, String adUnitId) {
        // Same load and show flow as the interstitial; only format and loader differ.
        super(context, AdsFormat.REWARDED, adUnitId, new RewardedLoader());
    }
}
