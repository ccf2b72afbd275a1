package com.brinerix.sdk.listener;

import org.tellevo.ads.common.error.AdsError;

/**
 * The show events of a loaded BeesAppOpenAd.
 */
public interface BrineRixListener {
    void onAdImpression();

    void onAdClicked();

    void onAdHidden();

    void onAdDisplayed();

    /**
     * Display failures arrive here, apart from the other show events.
     */
    void onAdDisplayFailed(AdsError error);
}
