package com.tradplus.ads.algorix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxBannerView;
import com.alxad.api.AlxBannerViewAdListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner adapter for the Algorix network. It serves both a plain waterfall load and a client-side
 * bid (C2S), where the same loaded view is first priced and later handed over on a second load
 * call.
 */
public class AlgorixBanner extends TPBannerAdapter {

    private static final String TAG = "AlgorixBanner";
    private String mName;
    private String mPlacementId;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    private boolean isC2SBidding, isBiddingLoaded;
    private AlxBannerView mAlxBannerView;
    private TPBannerAdImpl mTpBannerAd;

    /**
     * In bidding mode failures go only to the token listener and the TPError is dropped. Otherwise
     * both the error and the load listener must be non-null, or the failure is silently lost.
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
     * Sets bidding mode before loading so that every callback in the load path reports to the
     * token listener. The flag is never reset on this instance.
     */
    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParamsMap, Map<String, String> serviceParamsMap, TPBaseAdapter.OnC2STokenListener listener) {
        this.onC2STokenListener = listener;
        isC2SBidding = true;
        loadCustomAd(context, localParamsMap, serviceParamsMap);
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        // A plain load with no listener has nowhere to report, so it stops here. Bidding only
        // needs the token listener.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        // Keeps the previous placement and name when the server map is null or empty.
        if (serverParams != null && serverParams.size() > 0) {
            mPlacementId = serverParams.get("placementId");
            mName = serverParams.get("name");
        }
        AlgorixInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestBanner();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                TPError tpError = new TPError("Third-party network SDK failed to init");
                loadFailed(tpError, errorCode, errorMsg);
            }
        });
    }

    private void requestBanner() {
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            final TPError tpError = new TPError("Context == null");
            loadFailed(tpError, "", "Context == null");
            return;
        }
        // This is the second call after a won bid. It reuses the banner priced earlier instead of
        // requesting a new one, and gives it to the load listener.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
            return;
        }
        mAlxBannerView = new AlxBannerView(context);
        mAlxBannerView.setBannerCanClose(true);
        // A refresh interval of 0 keeps the view from reloading itself, so the priced creative
        // stays the one that is shown.
        mAlxBannerView.setBannerRefresh(0);
        mAlxBannerView.loadAd(mPlacementId, new AlxBannerViewAdListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                if (null != mTpBannerAd) {
                    mTpBannerAd.adClicked();
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "onAdClose: ");
                if (null != mTpBannerAd) {
                    mTpBannerAd.adClosed();
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                Log.i(TAG, "onAdError: ");
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                loadFailed(tpError, code + "", msg);
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onAdLoaded: ");
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        if (mAlxBannerView == null) {
                            final TPError tpError = new TPError("Unspecified error.");
                            loadFailed(tpError, "", "AlxBannerView == null");
                            return;
                        }
                        double price = mAlxBannerView.getPrice();
                        // A zero price cannot be bid, so it is reported as a bidding failure
                        // rather than a result.
                        if (price == 0) {
                            final TPError tpError = new TPError("Unspecified error.");
                            loadFailed(tpError, "", "onAdLoaded, but price == 0");
                            return;
                        }
                        // The ad wrapper is created before the result is reported, so the reuse
                        // branch in requestBanner has an object to hand over.
                        mTpBannerAd = new TPBannerAdImpl(null, mAlxBannerView);
                        Map<String, Object> map = new HashMap<>();
                        map.put("ecpm", price);
                        onC2STokenListener.onC2SBiddingResult(map);
                        // This is set only after the bid result is sent. Until then, a second load
                        // would request a new banner.
                        isBiddingLoaded = true;
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        mTpBannerAd = new TPBannerAdImpl(null, mAlxBannerView);
                        mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
                    }
                }
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow: ");
                if (null != mTpBannerAd) {
                    if (isC2SBidding) {
                        // The bidding and charging URLs are reported only for a banner that came
                        // from a completed bid, and only when it is shown.
                        if (isBiddingLoaded && mAlxBannerView != null) {
                            mAlxBannerView.reportBiddingUrl();
                            mAlxBannerView.reportChargingUrl();
                        }
                    }
                    mTpBannerAd.adShown();
                }
            }
        });
    }

    @Override
    public void clean() {
        if (mAlxBannerView != null) {
            mAlxBannerView.destroy();
        }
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
