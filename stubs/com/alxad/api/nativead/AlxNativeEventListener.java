// Stand-in for the Algorix ad SDK's native event listener.
package com.alxad.api.nativead;

public interface AlxNativeEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdImpression();
}
