package com.brinerix.sdk.ads.media.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Display callbacks of the {@link MediaAdController}: the ad is shown, fails while playing, or is
 * gone.
 */
public interface InternalDisplayListener {

    void onAdDisplayed();

    /**
     * Only for errors after the ads manager loaded; earlier ones go to onAdLoadFailed.
     */
    void onAdDisplayFailed(AdsError error);

    void onAdHidden();
}
