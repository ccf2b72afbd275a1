package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.manager.nativead.BeesNativeAd;

/**
 * Callbacks for native ads. Load and impression events carry the native ad instance.
 */
public interface NativeAdListener {

    void onNativeAdLoaded(BeesNativeAd ad);

    void onSiteNativeAdLoaded(BeesNativeAd ad);

    void onAdLoadFailed(AdsError error);

    void onAdClicked();

    void onNativeAdImpression(BeesNativeAd ad);

    void onAdDisplayed();

    void onAdDisplayFailed(AdsError error);
}
