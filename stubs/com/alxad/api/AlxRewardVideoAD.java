// Stand-in for the Algorix ad SDK's rewarded video: loads an ad id; a show plays the video and rewards it when the activity stays to its end.
package com.alxad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AlxRewardVideoAD {
    /** How long the stand-in's video plays. */
    private static final long VIDEO_MS = 15_000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdId;
    private boolean mLoaded;
    private AlxRewardVideoADListener mListener;

    public void load(Context context, String adId, AlxRewardVideoADListener listener) {
        mAdId = adId;
        mListener = listener;
        mHandler.post(() -> {
            String error = AlxAdSDK.loadError(adId);
            if (error != null) {
                listener.onRewardedVideoAdFailed(this, AlxAdSDK.LOAD_ERROR_CODE, error);
                return;
            }
            mLoaded = true;
            listener.onRewardedVideoAdLoaded(this);
        });
    }

    public double getPrice() {
        return AlxAdSDK.priceOf(mAdId);
    }

    public boolean isReady() {
        return mLoaded;
    }

    /** Start and click come at once; the end and the reward only if the activity is still there when the video ends. */
    public void showVideo(Activity activity) {
        if (!isReady()) {
            mHandler.post(() -> mListener.onRewardedVideoAdPlayFailed(this, AlxAdSDK.LOAD_ERROR_CODE, "ad is not ready"));
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onRewardedVideoAdPlayStart(this);
            mListener.onRewardedVideoAdPlayClicked(this);
        });
        mHandler.postDelayed(() -> {
            if (!activity.isFinishing()) {
                mListener.onRewardedVideoAdPlayEnd(this);
                mListener.onReward(this);
            }
            mListener.onRewardedVideoAdClosed(this);
        }, VIDEO_MS);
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
