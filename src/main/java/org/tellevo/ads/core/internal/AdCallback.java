package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Callbacks from the native loader: an Ad Manager native ad, or the ad server's native ad, and
 * the events of the loaded ad.
 */
public interface AdCallback {
    /**
     * The Ad Manager ad comes typed as Object; the ad server's ad arrives through
     * onAdServerLoaded.
     */
    void onAdLoaded(Object ad);

    void onAdServerLoaded(ServerNativeAd ad);

    void onAdFailed(AdsError error);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdImpression();
}
