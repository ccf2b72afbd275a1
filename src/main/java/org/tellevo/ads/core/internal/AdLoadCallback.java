package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * The result of an AdFormatLoader: the format's wrapper of the loaded ad, or the error.
 */
public interface AdLoadCallback {
    /**
     * Typed as Object because each format has its own wrapper; the caller casts to its format's
     * type.
     */
    void onAdLoaded(Object ad);

    void onError(AdsError error);
}
