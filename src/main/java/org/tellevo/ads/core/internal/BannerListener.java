package org.tellevo.ads.core.internal;

import android.view.View;

import org.tellevo.ads.common.error.AdsError;

/**
 * 外界的广告回调
 */
public interface BannerListener {
    /**
     * Callbacks to the app using the banner.
     */
    void onAdLoaded(View view);
    void onAdLoadFailed(AdsError error);
    void onAdDisplayed();
    void onAdClick();
}
