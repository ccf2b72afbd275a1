// Stand-in for the Algorix ad SDK's native load listener.
package com.alxad.api.nativead;

import java.util.List;

public interface AlxNativeAdLoadedListener {
    void onAdLoaded(List<AlxNativeAd> ads);

    void onAdFailed(int code, String msg);
}
