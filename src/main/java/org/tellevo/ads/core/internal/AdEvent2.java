package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Constants are shared singletons, so an error set on one is seen by every holder of that
 * constant.
 */
public enum AdEvent2 {
    SITE_LOADED,
    GAM_LOADED,
    LOAD_FAILED,
    DISPLAYED,
    DISPLAY_FAILED,
    IMPRESSION,
    CLICK,
    HIDDEN,
    REWARD_EARNED;

    private AdsError error;

    public void setError(AdsError error) {
        this.error = error;
    }

    public AdsError getError() {
        return error;
    }
}
