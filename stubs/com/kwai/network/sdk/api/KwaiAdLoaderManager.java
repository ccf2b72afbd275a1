// Stand-in for the Kwai ad SDK's loader manager: a load of a placement answers an ad built from it (price from an ":price" suffix), an empty one the error.
package com.kwai.network.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class KwaiAdLoaderManager {
    private static int sRequests;

    public d7.c_2 buildInterstitialAdLoader(v6.b_2 config) {
        return new Loader(config.a, config.b);
    }

    public d7.c_2 buildRewardAdLoader(y6.b_2 config) {
        return new Loader(config.a, config.b);
    }

    private static class Loader implements d7.c_2 {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final d7.a_2 mLoadListener;
        private final w6.a_2 mAdListener;

        Loader(d7.a_2 loadListener, w6.a_2 adListener) {
            mLoadListener = loadListener;
            mAdListener = adListener;
        }

        @Override
        public void loadAd(b7.b_2 request) {
            String trackId = request.a + "-" + (++sRequests);
            mLoadListener.onAdLoadStart(trackId);
            // Any non-empty placement loads with no network request in this stub, unlike the Kwai
            // SDK, which fetches its ads from its servers.
            mHandler.post(() -> {
                if (TextUtils.isEmpty(request.a)) {
                    mLoadListener.onAdLoadFailed(trackId, new t6.c_2(40003, "placement id is empty"));
                } else {
                    mLoadListener.onAdLoadSuccess(trackId, new Ad(request.a, mAdListener));
                }
            });
        }

        @Override
        public void release() {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /** An interstitial or reward ad, and its own bid controller; a show plays it through. */
    public static class Ad implements v6.a_2, y6.a_2, d7.d_2 {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final String mPosId;
        private final w6.a_2 mListener;
        private boolean mShown;
        private String mBidResult;

        Ad(String posId, w6.a_2 listener) {
            mPosId = posId;
            mListener = listener;
        }

        @Override
        public String getPrice() {
            int colon = mPosId.lastIndexOf(':');
            return colon < 0 ? "" : mPosId.substring(colon + 1);
        }

        @Override
        public boolean isReady() {
            return !mShown;
        }

        @Override
        public void show(Activity activity) {
            mHandler.post(() -> {
                if (mShown) {
                    mListener.onAdShowFailed(new t6.c_2(40004, "ad was shown already"));
                    return;
                }
                mShown = true;
                mListener.onAdShow();
                // Every show here also reports a click and a full play with no user action, unlike
                // the Kwai SDK.
                mListener.onAdClick();
                mListener.onAdPlayComplete();
                if (mListener instanceof z6.a_2) {
                    ((z6.a_2) mListener).onRewardEarned();
                }
                mListener.onAdClose();
            });
        }

        @Override
        public d7.d_2 getBidController() {
            return this;
        }

        @Override
        public void sendBidWin() {
            mBidResult = "win";
            Log.i("KwaiAdSDK", "bid win of " + mPosId);
        }

        @Override
        public void sendBidLose() {
            mBidResult = "lose";
            Log.i("KwaiAdSDK", "bid lose of " + mPosId);
        }

        /** "win" or "lose" as the bid controller was told, or null. */
        public String getBidResult() {
            return mBidResult;
        }
    }
}
