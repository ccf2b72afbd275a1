package org.tellevo.ads.core.manager;

/**
 * The load state of a BaseAd.
 */
public enum AdStatus {
    IDLE,
    /**
     * LOADING lasts from a load request until its result arrives.
     */
    LOADING,
    READY_TO_DISPLAY,
    DESTROYED
}
