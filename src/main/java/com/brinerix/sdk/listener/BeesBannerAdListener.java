package com.brinerix.sdk.listener;

import org.tellevo.ads.common.error.AdsError;

/**
 * Callbacks of a BeesBannerAd, on the main thread.
 */
public interface BeesBannerAdListener {
    void onAdLoaded();

    void onAdLoadFailed(AdsError error);

    void onAdClicked();

    void onAdDisplayed();

    /**
     * The last two methods report display; the first two report loading.
     */
    void onAdDisplayFailed(AdsError error);
}
