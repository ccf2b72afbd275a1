package org.tellevo.ads.core.listener;

/**
 * An AdsListener that is also told when the user earns the reward.
 */
public interface AdsRewardedListener extends AdsListener {
    /**
     * Called on top of the AdsListener show events, not in place of them.
     */
    void onAdUserRewarded();
}
