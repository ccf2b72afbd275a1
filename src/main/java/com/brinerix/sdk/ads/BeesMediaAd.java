package com.brinerix.sdk.ads;

import com.google.ads.interactivemedia.v3.api.AdsManager;

/**
 * A loaded media (video) ad: the IMA ads manager that plays it.
 */
public final class BeesMediaAd {

    private final AdsManager adsManager;

    public BeesMediaAd(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public String toString() {
        // Prints the manager's own toString; a null manager prints as null.
        return "BeesMediaAd(adsManager=" + adsManager + ")";
    }
}
