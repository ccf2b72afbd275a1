package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Lifecycle callbacks for one full-screen or banner-style ad, including the rewarded event.
 */
public interface InternalAdListener {

    void onAdLoaded();

    void onAdLoadFailed(AdsError error);

    void onAdClicked();

    void onAdImpression();

    void onAdHidden();

    void onAdDisplayed();

    void onAdDisplayFailed(AdsError error);

    void onAdUserRewarded();
}
