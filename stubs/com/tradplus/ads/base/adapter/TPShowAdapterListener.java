// Stand-in for the TradPlus mediation host's TPShowAdapterListener: the show events an adapter reports to the host.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.common.TPError;

public interface TPShowAdapterListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdVideoError(TPError error);

    void onAdVideoClicked();

    void onReward();

    void onAdPause();

    void onAdResume();

    void onAdProgress(long currentMs, long durationMs);

    void onAdSkiped();

    void onAdTapped();
}
