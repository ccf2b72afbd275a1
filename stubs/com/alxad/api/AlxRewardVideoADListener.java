// Stand-in for the Algorix ad SDK's rewarded video listener.
package com.alxad.api;

public interface AlxRewardVideoADListener {
    void onRewardedVideoAdLoaded(AlxRewardVideoAD ad);

    void onRewardedVideoAdFailed(AlxRewardVideoAD ad, int code, String msg);

    void onRewardedVideoAdPlayStart(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayEnd(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayClicked(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayFailed(AlxRewardVideoAD ad, int code, String msg);

    void onReward(AlxRewardVideoAD ad);

    void onRewardedVideoAdClosed(AlxRewardVideoAD ad);
}
