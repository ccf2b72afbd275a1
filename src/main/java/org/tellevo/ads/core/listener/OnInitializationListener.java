package org.tellevo.ads.core.listener;

import org.tellevo.ads.common.error.AdsError;

/**
 * The outcome of SDK initialization, on the main thread.
 */
public interface OnInitializationListener {
    void onInitializeSuccess();

    /**
     * Called instead of onInitializeSuccess, with the reason in the error.
     */
    void onInitializeFailed(AdsError error);
}
