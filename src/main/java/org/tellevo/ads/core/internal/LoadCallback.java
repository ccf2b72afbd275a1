package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.error.AdsError;

/**
 * 广告加载回调
 */
public interface LoadCallback {
    /**
     * Called once the ad is ready.
     */
    void onLoaded();

    void onLoadFailed(AdsError error);
}
