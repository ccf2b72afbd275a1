package com.brinerix.sdk.ads.media.internal;

import com.brinerix.sdk.ads.BeesMediaAd;

import org.tellevo.ads.common.error.AdsError;

/**
 * Load and playback callbacks of the {@link MediaAdController}.
 */
public interface InternalAdListener {

    void onAdLoadSuccess(BeesMediaAd mediaAd);

    void onAdLoadFailed(AdsError error);

    void onAdStarted();

    /**
     * Both in milliseconds, read from the ads manager on each AD_PROGRESS event.
     */
    void onAdProgress(long currentTime, long duration);

    void onAdPaused();

    void onAdResumed();

    void onAdClicked();

    void onAdTapped();

    void onAdSkipped();

    void onAdCompleted();

    /**
     * By the time this runs, isReady already returns false.
     */
    void onAdAllCompleted();

    void onContentPause();

    void onContentResume();
}
