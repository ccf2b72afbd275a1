package com.brinerix.sdk.callback;

import com.brinerix.sdk.ads.BeesAppOpenAd;

import org.tellevo.ads.common.error.AdsError;

/**
 * The result of BeesAppOpenAd.load.
 */
public interface AppOpenAdLoadCallback {
    void onAdLoaded(BeesAppOpenAd appOpenAd);

    /**
     * No BeesAppOpenAd is passed; the error says why none loaded.
     */
    void onAdLoadFailed(AdsError error);
}
