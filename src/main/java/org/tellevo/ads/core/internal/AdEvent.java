package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * Constants are shared singletons; the error set on one is kept per thread, so it is read by the
 * onEvent that the setting thread calls next and not by another thread's.
 */
public enum AdEvent {
    SITE_LOADED,
    GAM_LOADED,
    LOAD_FAILED,
    DISPLAYED,
    DISPLAY_FAILED,
    IMPRESSION,
    CLICK,
    HIDDEN,
    REWARD_EARNED;

    /**
     * One ThreadLocal per constant: a set error stays until that thread sets it again, and reads
     * as null on threads that never set it.
     */
    private final ThreadLocal<AdsError> error = new ThreadLocal<>();

    public void setError(AdsError error) {
        this.error.set(error);
    }

    public AdsError getError() {
        return error.get();
    }
}
