package org.tellevo.ads.core.listener;

import org.tellevo.ads.common.error.AdsError;

/**
 * The app's listener of a full-screen ad: its load result and show events.
 */
public interface AdsListener {
    void onAdLoaded();

    /**
     * The load result comes here or to onAdLoaded. The other callbacks report a show.
     */
    void onAdLoadFailed(AdsError error);

    void onAdClicked();

    void onAdImpression();

    void onAdHidden();

    void onAdDisplayed();

    void onAdDisplayFailed(AdsError error);
}
