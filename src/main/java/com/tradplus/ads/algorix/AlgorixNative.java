package com.tradplus.ads.algorix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alxad.api.AlxAdParam;
import com.alxad.api.AlxAdSDK;
import com.alxad.api.nativead.AlxNativeAd;
import com.alxad.api.nativead.AlxNativeAdLoadedListener;
import com.alxad.api.nativead.AlxNativeAdLoader;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native adapter. Like the video adapter, a C2S bid load stores the wrapped ad and the following
 * load reuses it instead of requesting again.
 */
public class AlgorixNative extends TPNativeAdapter {
    private static final String TAG = "AlgorixNative";
    private String mPlacementId;
    private String mName;
    private boolean mNeedDownloadImg = false;

    private AlgorixNativeAd algorixNativeAd;

    private boolean isC2SBidding;

    private boolean isBiddingLoaded;

    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    /**
     * Sends the failure to the bidding listener while in C2S mode, otherwise to the load listener.
     * A null tpError is ignored outside bidding.
     */
    private void loadFailed(TPError tpError, String code, String message) {
        Log.i(TAG, "loadFailed: errorCode ："+code+ ", errorMsg :"+ message);
        if (isC2SBidding) {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed(code, message);
            }
        } else {
            if (tpError != null && mLoadAdapterListener != null) {
                tpError.setErrorMessage(message);
                tpError.setErrorCode(""+code);

                mLoadAdapterListener.loadAdapterLoadFailed(tpError);
            }
        }
    }

    private void requestNative() {
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            loadFailed(new TPError("Context == null"),"","Context == null");
            return;
        }

        // Reuse after a won bid. The wrapper is told it came from bidding so it will send the
        // bidding and charging reports later.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                // Relies on onAdLoaded having built algorixNativeAd; isBiddingLoaded is only set
                // after that happens.
                algorixNativeAd.setBiddingLoaded(true);
                downloadAndCallback(algorixNativeAd, mNeedDownloadImg);
            }
            return;
        }

        // A new loader and a default parameter set are built for every request.
        AlxNativeAdLoader alxNativeAdLoader = new AlxNativeAdLoader.Builder(context,mPlacementId).build();
        AlxAdParam.Builder alxAdParamBuilder = new AlxAdParam.Builder();
        alxNativeAdLoader.loadAd(alxAdParamBuilder.build(), loadListener);
    }

    /**
     * One listener instance is shared by every load on this adapter.
     */
    private final AlxNativeAdLoadedListener loadListener = new AlxNativeAdLoadedListener() {
        @Override
        public void onAdFailed(int errorCode, String errorMsg) {
            Log.i(TAG, "onAdLoadedFail:"+errorCode+";"+errorMsg);
            loadFailed(new TPError("Third-party network failed to provide an ad."),""+errorCode,errorMsg);
        }

        @Override
        public void onAdLoaded(List<AlxNativeAd> ads) {
            if (ads != null && !ads.isEmpty()) {
                // Only the first ad of the list is used; any others are ignored.
                AlxNativeAd alxNativeAd = ads.get(0);
                if (alxNativeAd == null) {
                    loadFailed(new TPError("Third-party network failed to provide an ad."), "","AlxNativeAd == null");
                    return;
                }
                Context context = GlobalTradPlus.getInstance().getContext();
                if (context == null) {
                    loadFailed(new TPError("Context == null"),"","Context == null");
                    return;
                }
                // Built before the price check, so a zero-price bid still replaces the stored
                // wrapper.
                algorixNativeAd = new AlgorixNativeAd(context, alxNativeAd);

                //c2s
                if (isC2SBidding) {

                    if (onC2STokenListener != null) {
                        double price = alxNativeAd.getPrice();
                        // A zero price is rejected as a bid failure and isBiddingLoaded stays
                        // false.
                        if (price == 0) {
                            loadFailed(new TPError("Unspecified error."),"","onAdLoaded, but price == 0");
                            return;
                        }

                        Map<String, Object> bidMap = new HashMap<>();
                        bidMap.put("ecpm", price);
                        onC2STokenListener.onC2SBiddingResult(bidMap);

                        isBiddingLoaded = true;
                    }
                } else {
                    // Normal loads go straight to download and callback; mNeedDownloadImg decides
                    // whether images are fetched first.
                    downloadAndCallback(algorixNativeAd, mNeedDownloadImg);
                }

            } else {
                loadFailed(new TPError("Third-party network failed to provide an ad."), "","No ad Fill");
            }
        }
    };

    @Override
    public void clean() {

    }

    @Override
    public String getNetworkName() {
        return TextUtils.isEmpty(mName)? AlxAdSDK.getNetWorkName():mName;
    }

    @Override
    public String getNetworkVersion() {
        return AlxAdSDK.getNetWorkVersion();
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        this.onC2STokenListener = onC2STokenListener;
        // Stays true for the instance, letting loadCustomAd proceed without a load listener.
        isC2SBidding = true;
        loadCustomAd(context, localParams, serverParams);
    }


    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        if (mLoadAdapterListener == null && !isC2SBidding) return;
        if (serverParams!=null && serverParams.size()>0){
            mPlacementId = serverParams.get("placementId");
            mName = serverParams.get("name");
        }
        if(localParams!=null && localParams.size()>0){
            if(localParams.containsKey("need_down_load_img")){
                // This cast throws ClassCastException if the value is not a String. Only the exact
                // string "true" enables downloading.
                String needDownloadImg = (String) localParams.get("need_down_load_img");
                mNeedDownloadImg = "true".equals(needDownloadImg);
            }
        }
        AlgorixInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                loadFailed(new TPError("Third-party network SDK failed to init"),errorCode,errorMsg);
            }

            @Override
            public void onSuccess() {
                requestNative();
            }
        });

    }


}
