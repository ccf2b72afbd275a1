// Stand-in for IMA's AdsRequest: the ad tag to load, with the content progress and load options.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public final class AdsRequest {
    String adTagUrl;
    private boolean adWillPlayMuted;
    private float vastLoadTimeout;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /** The stand-in plays pre-rolls only, so it never asks where the content is. */
    public void setContentProgressProvider(ContentProgressProvider provider) {
    }

    public void setAdWillPlayMuted(boolean adWillPlayMuted) {
        this.adWillPlayMuted = adWillPlayMuted;
    }

    public void setVastLoadTimeout(float vastLoadTimeout) {
        this.vastLoadTimeout = vastLoadTimeout;
    }

    @Override
    public String toString() {
        return "AdsRequest[adTagUrl=" + adTagUrl + ", muted=" + adWillPlayMuted + ", timeout=" + vastLoadTimeout + "]";
    }
}
