// Stand-in for the Algorix ad SDK's interstitial: loads an ad id; a show plays it through (show, video start, click, video end, close).
package com.alxad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AlxInterstitialAD {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdId;
    private boolean mLoaded;
    private AlxInterstitialADListener mListener;

    public void load(Context context, String adId, AlxInterstitialADListener listener) {
        mAdId = adId;
        mListener = listener;
        mHandler.post(() -> {
            String error = AlxAdSDK.loadError(adId);
            if (error != null) {
                listener.onInterstitialAdLoadFail(AlxAdSDK.LOAD_ERROR_CODE, error);
                return;
            }
            mLoaded = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public double getPrice() {
        return AlxAdSDK.priceOf(mAdId);
    }

    public boolean isReady() {
        return mLoaded;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            mHandler.post(() -> mListener.onInterstitialAdVideoError(AlxAdSDK.LOAD_ERROR_CODE, "ad is not ready"));
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onInterstitialAdShow();
            mListener.onInterstitialAdVideoStart();
            mListener.onInterstitialAdClicked();
            mListener.onInterstitialAdVideoEnd();
            mListener.onInterstitialAdClose();
        });
    }

    public void reportBiddingUrl() {
        AlxAdSDK.report("bidding url", mAdId);
    }

    public void reportChargingUrl() {
        AlxAdSDK.report("charging url", mAdId);
    }

    public void destroy() {
        mLoaded = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
