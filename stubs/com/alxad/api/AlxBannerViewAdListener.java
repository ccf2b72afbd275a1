// Stand-in for the Algorix ad SDK's banner listener.
package com.alxad.api;

public interface AlxBannerViewAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onAdClose();
}
