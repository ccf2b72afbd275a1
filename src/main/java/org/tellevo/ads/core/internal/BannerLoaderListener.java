package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Callbacks from a banner loader to its wrapper; T is the loaded banner view.
 */
public interface BannerLoaderListener<T> {
    /**
     * T is the view the loader produced; a failure comes through onAdLoadFailed instead.
     */
    void onAdLoadSuccess(T view);

    void onAdLoadFailed(AdsError error);

    void onAdClicked();

    void onAdClosed();

    void onAdImpression();

    void onAdOpened();
}
