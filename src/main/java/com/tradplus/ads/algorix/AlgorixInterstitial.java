package com.tradplus.ads.algorix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxInterstitialAD;
import com.alxad.api.AlxInterstitialADListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial adapter for the Algorix network. Like the banner, it supports waterfall loading and
 * a C2S bid in which the ad loaded for pricing is reused on the later load.
 */
public class AlgorixInterstitial extends TPInterstitialAdapter {

    private static final String TAG = "AlgorixInterstitial";
    private String mPlacementId;
    private String mName;
    private AlxInterstitialAD mAlxInterstitialAd;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    private boolean isC2SBidding, isBiddingLoaded;

    /**
     * In bidding mode failures go only to the token listener. Otherwise both the error and the
     * load listener are required before anything is reported.
     */
    private void loadFailed(TPError tpError, String errorCode, String errorMessage) {
        Log.i(TAG, "loadFailed: errorCode ：" + errorCode + ", errorMsg :" + errorMessage);
        if (isC2SBidding) {
            if (null != onC2STokenListener) {
                onC2STokenListener.onC2SBiddingFailed(errorCode, errorMessage);
            }
        } else {
            if (tpError != null && mLoadAdapterListener != null) {
                tpError.setErrorMessage(errorMessage);
                tpError.setErrorCode("" + errorCode);
                mLoadAdapterListener.loadAdapterLoadFailed(tpError);
            }
        }
    }

    /**
     * Marks this instance as bidding for good, then runs the normal load path.
     */
    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParamsMap, Map<String, String> serviceParamsMap, TPBaseAdapter.OnC2STokenListener listener) {
        this.onC2STokenListener = listener;
        isC2SBidding = true;
        loadCustomAd(context, localParamsMap, serviceParamsMap);
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        if (serverParams != null && serverParams.size() > 0) {
            mPlacementId = serverParams.get("placementId");
            mName = serverParams.get("name");
        }
        AlgorixInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestInterstitial();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                TPError tpError = new TPError("Third-party network SDK failed to init");
                loadFailed(tpError, errorCode, errorMsg);
            }
        });
    }

    private void requestInterstitial() {
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            final TPError tpError = new TPError("Context == null");
            loadFailed(tpError, "", "Context == null");
            return;
        }
        // Second call after a won bid. The already loaded ad is attached as the network object and
        // no new request is made.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mAlxInterstitialAd);
                // Loaded is signalled with null, since the ad object reaches the framework through
                // setNetworkObjectAd.
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }
        mAlxInterstitialAd = new AlxInterstitialAD();
        mAlxInterstitialAd.load(context, mPlacementId, new AlxInterstitialADListener() {
            @Override
            public void onInterstitialAdClicked() {
                Log.i(TAG, "onInterstitialAdClicked: ");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdClose() {
                Log.i(TAG, "onInterstitialAdClose: ");
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(int code, String msg) {
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                loadFailed(tpError, code + "", msg);
            }

            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "onInterstitialAdLoaded: ");
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        if (mAlxInterstitialAd == null) {
                            final TPError tpError = new TPError("Unspecified error.");
                            loadFailed(tpError, "", "AlxInterstitialAD == null");
                            return;
                        }
                        double price = mAlxInterstitialAd.getPrice();
                        // A price of zero is treated as no bid.
                        if (price == 0) {
                            final TPError tpError = new TPError("Unspecified error.");
                            loadFailed(tpError, "", "onInterstitialAdLoaded, but price == 0");
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("ecpm", price);
                        onC2STokenListener.onC2SBiddingResult(map);
                        // This is set only after the price is sent. The show-time URL reports
                        // depend on it.
                        isBiddingLoaded = true;
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        setNetworkObjectAd(mAlxInterstitialAd);
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }
            }

            @Override
            public void onInterstitialAdShow() {
                Log.i(TAG, "onInterstitialAdShow: ");
                if (null != mShowListener) {
                    mShowListener.onAdShown();
                }
                // The charging URL is reported when the ad shows. The bidding URL is reported
                // earlier, in showAd.
                if (isC2SBidding) {
                    if (isBiddingLoaded && mAlxInterstitialAd != null) {
                        mAlxInterstitialAd.reportChargingUrl();
                    }
                }
            }

            @Override
            public void onInterstitialAdVideoEnd() {
                Log.i(TAG, "onInterstitialAdVideoEnd: ");
                if (null != mShowListener) {
                    mShowListener.onAdVideoEnd();
                }
            }

            // Reported only when a show listener exists. With no listener the error is dropped.
            @Override
            public void onInterstitialAdVideoError(int errorCode, String errorMessage) {
                if (null != mShowListener) {
                    Log.i(TAG, "onInterstitialAdVideoError errorCode : " + errorCode + ", errorMsg :" + errorMessage);
                    final TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                    tpError.setErrorCode(errorCode+"");
                    tpError.setErrorMessage(errorMessage);
                    mShowListener.onAdVideoError(tpError);
                }
            }

            @Override
            public void onInterstitialAdVideoStart() {
                Log.i(TAG, "onInterstitialAdVideoStart: ");
                if (null != mShowListener) {
                    mShowListener.onAdVideoStart();
                }
            }
        });
    }

    /**
     * The framework must supply an Activity. Without one, or without a loaded ad, the failure goes
     * out as a video error and show is skipped.
     */
    @Override
    public void showAd() {
        Activity activity = GlobalTradPlus.getInstance().getActivity();
        if (activity == null) {
            if (mShowListener != null) {
                final TPError tpError = new TPError("Context is not Acvitiy context");
                mShowListener.onAdVideoError(tpError);
            }
            return;
        }
        if (mAlxInterstitialAd == null) {
            if (mShowListener != null) {
                final TPError tpError = new TPError("Unspecified error.");
                mShowListener.onAdVideoError(tpError);
            }
            return;
        }

        if (mAlxInterstitialAd.isReady()) {
            // The bidding URL is reported just before show, and only for an ad that came from a
            // completed bid.
            if (isC2SBidding) {
                if (isBiddingLoaded) {
                    mAlxInterstitialAd.reportBiddingUrl();
                }
            }
            mAlxInterstitialAd.show(activity);
        } else {
            if (null != mShowListener) {
                final TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                mShowListener.onAdVideoError(tpError);
            }
        }
    }

    @Override
    public void clean() {
        if (null != mAlxInterstitialAd) {
            mAlxInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isReady() {
        // False when nothing has been loaded yet.
        return mAlxInterstitialAd != null && mAlxInterstitialAd.isReady();
    }

    @Override
    public String getNetworkName() {
        return TextUtils.isEmpty(mName) ? AlxAdSDK.getNetWorkName() : mName;
    }

    @Override
    public String getNetworkVersion() {
        return AlxAdSDK.getNetWorkVersion();
    }
}
