package com.tradplus.ads.algorix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxRewardVideoAD;
import com.alxad.api.AlxRewardVideoADListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded-video adapter over AlxRewardVideoAD despite its name. It serves both the normal
 * waterfall load and client-side (C2S) bidding: a bid load reports a price first, and a later
 * loadCustomAd on the same instance reuses the loaded ad instead of requesting again.
 */
public class AlgorixInterstitialVideo extends TPRewardAdapter {
    private AlxRewardVideoAD mAlxRewardVideoAD;
    private String mPlacementId;

    private static final String TAG = "AlgorixRewardVideo";
    private boolean hasGrantedReward = false;
    private boolean alwaysRewardUser;
    private String mName;

    private boolean isC2SBidding;

    private boolean isBiddingLoaded;

    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    /**
     * Routes a failure to exactly one listener: the C2S token listener while bidding, otherwise
     * the load listener. A null tpError is dropped silently in the non-bidding path.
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

    private void requestInterstitialVideo(){
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            loadFailed(new TPError("Context == null"),"","Context == null");
            return;
        }
        // Second pass after the bid was won: the ad loaded during bidding is handed over as-is, so
        // no second network request is made.
        if (isC2SBidding && isBiddingLoaded) {//c2s 竞胜后复用已加载的广告
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mAlxRewardVideoAD);
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }

        // A fresh ad object replaces any earlier one without destroying it; the listener below
        // closes over this field, not the callback's ad argument.
        mAlxRewardVideoAD = new AlxRewardVideoAD();
        mAlxRewardVideoAD.load(context, mPlacementId, new AlxRewardVideoADListener() {
            @Override
            public void onReward(AlxRewardVideoAD ad) {
                Log.i(TAG, "onReward: ");
                // Only remembered here; the reward is delivered on close so the host sees onReward
                // before onAdClosed.
                hasGrantedReward = true;
            }

            @Override
            public void onRewardedVideoAdClosed(AlxRewardVideoAD ad) {
                Log.i(TAG, "onRewardedVideoAdClosed: ");
                if (mShowListener!=null){
                    // alwaysRewardUser (server flag always_reward == 1) grants the reward even
                    // when the network never called onReward.
                    if (hasGrantedReward || alwaysRewardUser) {
                        mShowListener.onReward();
                    }
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AlxRewardVideoAD ad, int code, String errorMsg) {
                Log.i(TAG, "onRewardedVideoAdFailed: ");
                // Also reached during bidding, where it becomes onC2SBiddingFailed instead of a
                // load failure.
                loadFailed(new TPError("Third-party network failed to provide an ad."),""+code,errorMsg);
            }

            @Override
            public void onRewardedVideoAdLoaded(AlxRewardVideoAD ad) {
                Log.i(TAG, "onRewardedVideoAdLoaded: ");
               if (isC2SBidding) {
                   if (onC2STokenListener != null) {
                       if (mAlxRewardVideoAD == null) {
                           loadFailed(new TPError("Unspecified error."),"","AlxRewardVideoAD == null");
                           return;
                       }

                       double price = mAlxRewardVideoAD.getPrice();
                       // A zero price cannot take part in the auction, so it is treated as a
                       // bidding failure rather than a result.
                       if (price == 0) {
                           loadFailed(new TPError("Unspecified error."),"","onRewardedVideoAdLoaded, but price == 0");
                           return;
                       }
                       Map<String, Object> bidMap = new HashMap<>();
                       bidMap.put("ecpm", price);
                       onC2STokenListener.onC2SBiddingResult(bidMap);
                       // Set only after the bid is reported; it switches the next request into
                       // reuse mode and enables the bidding and charging reports.
                       isBiddingLoaded = true;

                   }
               } else {
                   // Non-bidding loads report success immediately, with no price check.
                   if (mLoadAdapterListener!=null){
                       setNetworkObjectAd(mAlxRewardVideoAD);
                       mLoadAdapterListener.loadAdapterLoaded(null);
                   }
               }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(AlxRewardVideoAD ad) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked: ");
                if (mShowListener!=null){
                    mShowListener.onAdVideoClicked();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(AlxRewardVideoAD ad) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd: ");
                if (mShowListener!=null){
                    mShowListener.onAdVideoEnd();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AlxRewardVideoAD ad, int code, String errorMsg) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed: ");
                if (mShowListener!=null){
                    TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                    tpError.setErrorCode(""+code);
                    tpError.setErrorMessage(errorMsg);
                    mShowListener.onAdVideoError(tpError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(AlxRewardVideoAD ad) {
                Log.i(TAG, "onRewardedVideoAdPlayStart: ");
                if (mShowListener!=null){
                    mShowListener.onAdShown();
                    mShowListener.onAdVideoStart();
                }

                //c2s 竞胜时上报计费url
                if (isC2SBidding && isBiddingLoaded && mAlxRewardVideoAD != null) {
                    mAlxRewardVideoAD.reportChargingUrl();
                }
            }
        });
    }

    @Override
    public void clean() {
        // hasGrantedReward and the bidding flags are not reset here.
        if (mAlxRewardVideoAD !=null){
            mAlxRewardVideoAD.destroy();
        }
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        // isC2SBidding stays true for the rest of this instance's life, which lets loadCustomAd
        // run with no load listener.
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;

        loadCustomAd(context, localParams, serverParams);
    }


    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        // Nothing would receive the outcome, so the load is skipped.
        if (mLoadAdapterListener == null && !isC2SBidding) return;
        if (serverParams!=null && serverParams.size()>0){
            mPlacementId = serverParams.get("placementId");
            mName = serverParams.get("name");

            if (!TextUtils.isEmpty(serverParams.get("always_reward"))){
                // Integer.parseInt throws NumberFormatException on a non-numeric value. Any value
                // other than 1, for example "0" or "2", leaves rewarding conditional.
                int alwaysReward = Integer.parseInt(serverParams.get("always_reward"));
                alwaysRewardUser  = alwaysReward == 1;
            }
        }

        AlgorixInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                loadFailed(new TPError("Third-party network SDK failed to init"),errorCode,errorMsg);
            }

            @Override
            public void onSuccess() {
                // The request only starts after SDK init succeeds; init failure goes through the
                // same bidding-or-load failure routing.
                requestInterstitialVideo();
            }
        });
    }

    @Override
    public void showAd() {
        Activity topActivity = GlobalTradPlus.getInstance().getActivity();
        if (topActivity == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Context is not Acvitiy context"));
            }
            return ;
        }
        if (mAlxRewardVideoAD == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Unspecified error."));
            }
            return ;
        }
        if(mAlxRewardVideoAD.isReady()){

            //在拿到要兑换的c2s竞胜订单时，需要上报竞胜的url
            if (isC2SBidding && isBiddingLoaded) {
                mAlxRewardVideoAD.reportBiddingUrl();
            }

            mAlxRewardVideoAD.showVideo(topActivity);
        }else{
            if (mShowListener!=null){
                mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            }
        }
    }

    @Override
    public String getNetworkName() {
        // A server-supplied name overrides the SDK's own network name; empty or null falls back.
        return TextUtils.isEmpty(mName)?AlxAdSDK.getNetWorkName():mName;
    }

    @Override
    public String getNetworkVersion() {
        return AlxAdSDK.getNetWorkVersion();
    }

    @Override
    public boolean isReady() {
        return mAlxRewardVideoAD != null && mAlxRewardVideoAD.isReady();
    }
}
