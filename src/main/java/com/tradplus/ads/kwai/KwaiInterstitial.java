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
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import d7.a_2;
import d7.d_2;

import java.util.HashMap;
import java.util.Map;

import t6.c_2;

/**
 * Interstitial adapter for Kwai that works in two modes: a normal load reported through
 * mLoadAdapterListener, or a client-side bid that reports a price first and is reported as loaded
 * on the second pass through request().
 */
public class KwaiInterstitial extends TPInterstitialAdapter {


    private static final String TAG = "KwaiInterstitial";
    private String mPlacementId;
    private String mName;
    private boolean isC2SBidding;
    private v6.a_2 mKwaiInterstitialAd;
    private String mTrackId;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    private boolean isBiddingLoaded;

    private d7.c_2 mKwaiInterstitialAdLoader = null;

    @Override
    public void getC2SBidding(Context context, Map<String, Object> map, Map<String, String> serviceExtras, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;
        loadCustomAd(context, map, serviceExtras);

    }


    @Override
    public void loadCustomAd(Context context, Map<String, Object> localMap, Map<String, String> serviceExtras) {
        // With no load listener and no bid in progress, nobody would receive the result, so the
        // load is dropped silently.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }


        // An empty or null extras map leaves mPlacementId and mName as they were, so a request can
        // still go out with a null placement.
        if (serviceExtras != null && serviceExtras.size() > 0) {
            mPlacementId = serviceExtras.get("placementId");
            if (serviceExtras.containsKey("name")) {
                mName = serviceExtras.get("name");
            }

        }

        KwaiInitManager.getInstance().initSDK(context, localMap, serviceExtras, new TPInitMediation.InitCallback() {

            @Override
            public void onFailed(String code, String msg) {
                loadFailed(new TPError("Third-party network SDK failed to init"), code, msg);

            }

            @Override
            public void onSuccess() {

                // Loading starts only after the SDK init succeeds, because the loader manager is
                // taken from the SDK inside request().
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
        // The same two listener fields are handed to every loader, so callbacks from any load
        // update this one adapter's state.
        mKwaiInterstitialAdLoader = kwaiAdLoaderManager.buildInterstitialAdLoader(
                new v6.b_2.b_3(
                        adLoadListener
                )
                        .b(adListener)
                        .a());
        b7.b_2 adRequest = new v6.c_2(
                mPlacementId

        );


        // Every request is tagged with this fixed mediation type value before it is sent.
        adRequest.b.put("knMediationType", String.valueOf(3));

        mKwaiInterstitialAdLoader.loadAd(adRequest);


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
            // The SDK passes the ad as Object, and the cast assumes this loader only yields
            // interstitial ads; any other type throws ClassCastException.
            onAdLoadSuccess(trackId, (v6.a_2) ad);
        }

        public void onAdLoadSuccess(String requestId, v6.a_2 kwaiInterstitialAd) {
            Log.i(TAG, "onAdLoadSuccess: ");
            if (kwaiInterstitialAd == null) {
                loadFailed(new TPError("Third-party network failed to provide an ad."),
                        "", "onAdLoadSuccess,but kwaiInterstitialAd == null");
                return;

            }
            mKwaiInterstitialAd = kwaiInterstitialAd;
            setNetworkObjectAd(kwaiInterstitialAd);
            if (!TextUtils.isEmpty(requestId)) {
                mTrackId = requestId;
            }
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    String biddingPrice = kwaiInterstitialAd.getPrice();
                    // A bid with no price cannot be ranked, so it is reported as a bidding failure
                    // and isBiddingLoaded stays false. A null TPError here is fine because
                    // loadFailed uses it only outside bidding mode.
                    if (TextUtils.isEmpty(biddingPrice)) {
                        loadFailed(null,"","ecpmLevel is Empty");
                        return;
                    }
                    // This is set before the result is sent so that a synchronous reload from
                    // onC2SBiddingResult takes the early path in request().
                    isBiddingLoaded = true;
                    Map<String, Object> extra = new HashMap<>();
                    // The price string is parsed as a double, so "1.25" becomes 1.25; a
                    // non-numeric price throws NumberFormatException.
                    extra.put("ecpm", Double.parseDouble(biddingPrice));
                    onC2STokenListener.onC2SBiddingResult(extra);
                }
                // In bidding mode the load listener is never told here; it hears about the load
                // only on the later request() call.
                return;
            }
            if (mLoadAdapterListener != null)
                mLoadAdapterListener.loadAdapterLoaded(null);

        }
    };

    private final w6.a_2 adListener = new w6.a_2() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow: ");
            // Being shown is taken as winning the bid, so the win notice goes out at show time.
            // Nothing else in this class sends it.
            if (isC2SBidding && isBiddingLoaded) {
                mockBidWin();
            }

            // The request id is attached only when the load reported a non-empty one.
            if (!TextUtils.isEmpty(mTrackId)) {
                Map<String, Object> networkHashMap = new HashMap<>();
                networkHashMap.put("network_requestId", mTrackId);
                setNetworkhashMap(networkHashMap);
            }

            if (mShowListener != null) {
                mShowListener.onAdShown();
                // For an interstitial, the shown and video-start events are always sent together.
                mShowListener.onAdVideoStart();
            }
        }

        @Override
        public void onAdClose() {
            if (mShowListener != null) {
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
    };


    @Override
    public void showAd() {
        // A show before a successful load reports an error and does not throw.
        if (mKwaiInterstitialAd == null) {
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

        mKwaiInterstitialAd.show(activity);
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

        // Both a stored ad object and the SDK's own readiness check are needed.
        return mKwaiInterstitialAd != null && mKwaiInterstitialAd.isReady();
    }

    @Override
    public void clean() {
        // Only the loader is released. mKwaiInterstitialAd is kept, so isReady and the bid notices
        // can still reach it.
        if (mKwaiInterstitialAdLoader != null) {
            mKwaiInterstitialAdLoader.release();
            mKwaiInterstitialAdLoader = null;
        }
    }


    @Override
    public void setLossNotifications(String winPrice, String secondPrice, String currency) {

        if (mKwaiInterstitialAd != null) {
            d_2 bidController = mKwaiInterstitialAd.getBidController();
            if (bidController != null) {
                bidController.sendBidLose();
                Log.i(TAG, "sendBidLose: ");
            }
        }
    }

    private void mockBidWin() {
        if (mKwaiInterstitialAd != null) {
            d_2 bidController = mKwaiInterstitialAd.getBidController();
            if (bidController != null) {
                bidController.sendBidWin();
                Log.i(TAG, "sendBidWin: ");
            }
        }

    }

    /**
     * Routes a failure by mode. Bidding failures go to the token listener with only code and
     * message; normal failures need a non-null TPError and a load listener, otherwise they are
     * dropped.
     */
    private void loadFailed(TPError tpError, String code, String msg) {
        if (isC2SBidding) {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed(code, msg);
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
