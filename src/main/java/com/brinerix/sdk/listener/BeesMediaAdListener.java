package com.brinerix.sdk.listener;

import androidx.annotation.NonNull;

import com.brinerix.sdk.ads.BeesMediaAd;

import org.tellevo.ads.common.error.AdsError;

/**
 * Load and playback callbacks of a media (video) ad, on the main thread.
 */
public interface BeesMediaAdListener {

    void onAdLoadSuccess(@NonNull BeesMediaAd mediaAd);

    /**
     * No BeesMediaAd exists on this path; onAdError is for an ad that loaded.
     */
    void onAdLoadFailed(@NonNull AdsError error);

    /**
     * The loaded ad failed while playing.
     */
    void onAdError(@NonNull AdsError error);

    void onAdStarted();

    /**
     * Position and total length of the playing ad, both in milliseconds.
     */
    void onAdProgress(long currentTimeMs, long durationMs);

    void onAdPaused();

    void onAdResumed();

    void onAdClicked();

    void onAdTapped();

    void onAdSkipped();

    void onAdCompleted();

    void onAdAllCompleted();

    void onContentPause();

    void onContentResume();
}
