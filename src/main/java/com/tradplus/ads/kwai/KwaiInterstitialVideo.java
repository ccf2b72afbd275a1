package com.tradplus.ads.kwai;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import d7.a_2;
import d7.d_2;

import java.util.HashMap;
import java.util.Map;

import t6.c_2;

/**
 * Rewarded-video adapter for Kwai. It uses the same two-pass bidding flow as the interstitial
 * adapter and adds reward handling.
 */
public class KwaiInterstitialVideo extends TPRewardAdapter {


    private static final String TAG = "TaurusxRewardVideo";
    private y6.a_2 mKwaiRewardAd;
    private String mTrackId;
    private String mPlacementId;
    private String mName;
    private boolean alwaysRewardUser;


    private boolean hasGrantedReward = false;

    private boolean isC2SBidding;

    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    private d7.c_2 mKwaiRewardAdLoader = null;

    private boolean isBiddingLoaded;


    @Override
    public void getC2SBidding(Context context, Map<String, Object> map, Map<String, String> serviceExtras, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;
        loadCustomAd(context, map, serviceExtras);

    }


    @Override
    public void loadCustomAd(Context context, Map<String, Object> localMap, Map<String, String> serviceExtras) {
        // With no load listener and no bid in progress, the result would have nowhere to go, so
        // the load is skipped.
        if (mLoadAdapterListener == null && !isC2SBidding ) {
            return;
        }

        if (serviceExtras != null && serviceExtras.size() > 0) {
            mPlacementId = serviceExtras.get("placementId");

            // Only "1" turns always-reward on. A non-numeric value throws NumberFormatException,
            // and a missing or empty value keeps the previous setting.
            String rewardStr = serviceExtras.get("always_reward");
            if (!TextUtils.isEmpty(rewardStr)) {
                alwaysRewardUser = Integer.parseInt(rewardStr) == 1;
            }


            if (serviceExtras.containsKey("name")) {
                mName = serviceExtras.get("name");
            }

        }

        KwaiInitManager.getInstance().initSDK(context, localMap, serviceExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onFailed(String code, String msg) {
                loadFailed(new TPError("Third-party network SDK failed to init"),code,msg);
            }

            @Override
            public void onSuccess() {
                // The request waits for init, because the loader manager comes from the SDK inside
                // request().
                request();
            }
        });

    }


    private void request() {

        // A bid that already loaded only needs to be reported as loaded
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }



        KwaiAdLoaderManager kwaiAdLoaderManager = KwaiAdSDK.getKwaiAdLoaderManager();
        if (kwaiAdLoaderManager == null) {
            loadFailed(new TPError("Third-party network SDK failed to init"),"","loaderManager == null");

            return;
        }
        mKwaiRewardAdLoader = kwaiAdLoaderManager.buildRewardAdLoader(
                new y6.b_2.b_3(
                        adLoadListener
                )
                        .b(rewardAdListener)
                        .a());
        b7.b_2 adRequest = new y6.c_2(
                mPlacementId

        );
        // Every request carries the same mediation type tag.
        adRequest.b.put("knMediationType", String.valueOf(3));
        mKwaiRewardAdLoader.loadAd(adRequest);


    }

    private final a_2 adLoadListener = new a_2() {
        @Override
        public void onAdLoadStart(String trackId) {

        }

        @Override
        public void onAdLoadFailed(String trackId, c_2 kwaiError) {
            Log.i(TAG, "onAdLoadFailed: ");
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            if (kwaiError != null) {
                int code = kwaiError.a();
                String msg = kwaiError.c();
                loadFailed(tpError, code + "", msg);
                Log.i(TAG, "KwaiError code: " + code + ", msg :" + msg);
            } else {
                loadFailed(tpError, "", "");
            }
        }

        @Override
        public void onAdLoadSuccess(String trackId, Object ad) {
            // The cast assumes the reward loader only delivers reward ads; any other type throws
            // ClassCastException.
            onAdLoadSuccess(trackId, (y6.a_2) ad);
        }

        public void onAdLoadSuccess(String trackId, y6.a_2 kwaiRewardAd) {

            if (kwaiRewardAd == null) {
                loadFailed(new TPError("Third-party network failed to provide an ad."),
                        "","onAdLoadSuccess,but kwaiRewardAd == null");
                return;

            }
            mKwaiRewardAd = kwaiRewardAd;
            setNetworkObjectAd(mKwaiRewardAd);

            if (!TextUtils.isEmpty(trackId)) {
                mTrackId = trackId;
            }


            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    String biddingPrice = kwaiRewardAd.getPrice();
                    // With no price the bid cannot take part in the auction and counts as a
                    // bidding failure. The null TPError is ignored in bidding mode.
                    if (TextUtils.isEmpty(biddingPrice)) {
                        loadFailed(null,"","ecpmLevel is Empty");
                        return;
                    }
                    // This flag must be set before onC2SBiddingResult in case the result triggers
                    // a reload straight away, so request() sees that the ad is already loaded.
                    isBiddingLoaded = true;
                    Map<String, Object> extra = new HashMap<>();
                    // For example, a price of "0.8" is sent as ecpm 0.8.
                    extra.put("ecpm", Double.parseDouble(biddingPrice));
                    onC2STokenListener.onC2SBiddingResult(extra);
                }
                return;
            }

            Log.i(TAG, "onAdLoadSuccess: ");
            if (mLoadAdapterListener != null)
                mLoadAdapterListener.loadAdapterLoaded(null);

        }
    };

    private final z6.a_2 rewardAdListener = new z6.a_2() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow: ");
            // The bid-win notice is sent when the ad is shown, and only for ads that loaded
            // through bidding.
            if (isC2SBidding && isBiddingLoaded) {
                mockBidWin();
            }

            if (!TextUtils.isEmpty(mTrackId)) {
                Map<String, Object> networkHashMap = new HashMap<>();
                networkHashMap.put("network_requestId", mTrackId);
                setNetworkhashMap(networkHashMap);
            }

            if (mShowListener != null) {
                mShowListener.onAdShown();
                mShowListener.onAdVideoStart();
            }
        }

        @Override
        public void onAdClose() {
            if (mShowListener != null) {


                // The reward is paid at close, not when it is earned, and only once per close.
                // With always_reward set, it is paid even if onRewardEarned never fired.
                // hasGrantedReward is never reset, so a second show on this adapter pays again.
                if (hasGrantedReward || alwaysRewardUser) {
                    mShowListener.onReward();
                }
                Log.i(TAG, "onAdClose: ");
                mShowListener.onAdClosed();

            }
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick: ");
            if (mShowListener != null) {
                mShowListener.onAdClicked();
            }

        }

        @Override
        public void onAdPlayComplete() {
            Log.i(TAG, "onAdPlayComplete: ");
            if (mShowListener != null) {
                mShowListener.onAdVideoEnd();
            }
        }

        @Override
        public void onAdShowFailed(c_2 kwaiError) {
            Log.i(TAG, "onAdShowFailed: ");
            TPError tpError = new TPError("Didn't find valid adv.Show Failed");
            if (kwaiError != null) {
                int code = kwaiError.a();
                String msg = kwaiError.c();
                tpError.setErrorCode(code + "");
                tpError.setErrorMessage(msg);
                Log.i(TAG, "KwaiError code: " + code + ", msg :" + msg);
            }

            if (mShowListener != null) {
                mShowListener.onAdVideoError(tpError);
            }

        }

        @Override
        public void onRewardEarned() {
            Log.i(TAG, "onRewardEarned: ");
            // Only records that the reward was earned. The listener is told in onAdClose, so
            // closing without a listener means no reward is paid.
            hasGrantedReward = true;
        }
    };

    @Override
    public void showAd() {
        if (mKwaiRewardAd == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            }
            return;
        }
        Activity activity = GlobalTradPlus.getInstance().getActivity();

        if (activity == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Context is not Acvitiy context"));
            }
            return;
        }

        // Both the ad and a current Activity are needed to show; either one missing is reported as
        // a video error.
        mKwaiRewardAd.show(activity);
    }

    @Override
    public String getNetworkName() {
        return mName;
    }

    @Override
    public String getNetworkVersion() {
        return KwaiAdSDK.getSDKVersion();
    }

    @Override
    public boolean isReady() {

        return mKwaiRewardAd != null && mKwaiRewardAd.isReady();
    }

    @Override
    public void clean() {
        // Only the loader is released. The ad object is kept for isReady and the loss notice.
        if (mKwaiRewardAdLoader != null) {
            mKwaiRewardAdLoader.release();
            mKwaiRewardAdLoader = null;
        }
    }

    @Override
    public void setLossNotifications(String winPrice, String secondPrice, String currency) {
        if (mKwaiRewardAd != null) {
            d_2 bidController = mKwaiRewardAd.getBidController();
            if (bidController != null) {
                bidController.sendBidLose();
                Log.i(TAG, "sendBidLose: ");
            }
        }
    }

    private void mockBidWin() {
        if (mKwaiRewardAd != null) {
            d_2 bidController = mKwaiRewardAd.getBidController();
            if (bidController != null) {
                bidController.sendBidWin();
                Log.i(TAG, "sendBidWin: ");
            }
        }

    }




    /**
     * Bidding failures go to the token listener with only code and message. Non-bidding failures
     * need both a TPError and a load listener, otherwise nothing is reported.
     */
    private void loadFailed(TPError tpError,String code,String msg) {
        if (isC2SBidding) {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed(code,msg);
            }
        } else {
            if (tpError != null) {
                if (mLoadAdapterListener != null) {
                    tpError.setErrorCode(code);
                    tpError.setErrorMessage(msg);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        }
    }


}
