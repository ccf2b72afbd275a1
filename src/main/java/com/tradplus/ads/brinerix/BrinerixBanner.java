package com.tradplus.ads.brinerix;

import android.content.Context;
import android.util.Log;

import com.brinerix.sdk.ads.BeesBannerAd;
import com.brinerix.sdk.listener.BeesBannerAdListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.AdsSdk;
import org.tellevo.ads.core.manager.banner.BannerSize;

/**
 * Banner adapter that initializes the network SDK once per appId and then loads one BeesBannerAd,
 * reporting results through mLoadAdapterListener.
 */
public class BrinerixBanner extends TPBannerAdapter {
    private static final String TAG = "BrinerixBanner";
    private BeesBannerAd bannerAdView;
    private String mAdUnitId;
    private String mName;
    private String mAdSize;


    /**
     * Runs only after SDK init succeeds; uses the global context rather than the one passed to
     * loadCustomAd.
     */
    private void requestAd() {

        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            loadFailed(new TPError("Context == null"), "", "Context == null");
            return;
        }
        // A new view replaces any previous one without destroying it, so clean() only releases the
        // latest view.
        bannerAdView = new BeesBannerAd(context);
        bannerAdView.setListener(new BeesBannerAdListener() {
            @Override
            public void onAdLoadFailed(AdsError adsError) {

                if (adsError != null) {
                    loadFailed(new TPError("Third-party network failed to provide an ad."), adsError.getErrorCode() + "", adsError.getErrorMessage());
                } else {
                    loadFailed(new TPError("Third-party network failed to provide an ad."), "", "onAdLoadFailed");
                }

            }

            @Override
            public void onAdLoaded() {

                // clean() may have nulled the view before this callback arrives; report failure
                // instead of wrapping null.
                if (bannerAdView == null) {
                    loadFailed(new TPError("Third-party network failed to provide an ad."), "", "adManagerAdView == null");
                    return;
                }
                Log.i(TAG, "onAdLoaded: ");
                // tpBannerAd is set only here, so click, display and display-failure callbacks
                // before a successful load are dropped.
                tpBannerAd = new TPBannerAdImpl(null, bannerAdView);
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoaded(tpBannerAd);
                }

            }

            @Override
            public void onAdClicked() {

                Log.i(TAG, "onAdClicked: ");
                if (tpBannerAd != null) {
                    tpBannerAd.adClicked();
                }

            }

            @Override
            public void onAdDisplayFailed(AdsError adsError) {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if (adsError != null) {
                    int errorCode = adsError.getErrorCode();
                    String errorMessage = adsError.getErrorMessage();

                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(errorMessage);
                    Log.i(TAG, "onAdDisplayFailed errorCode: " + errorCode + ", errorMessage :" + errorMessage);

                } else {
                    Log.i(TAG, "onAdDisplayFailed: ");
                }

                if (tpBannerAd != null) {
                    tpBannerAd.onAdShowFailed(tpError);
                }

            }

            @Override
            public void onAdDisplayed() {

                Log.i(TAG, "onAdDisplayed: ");
                if (tpBannerAd != null) {
                    tpBannerAd.adShown();
                }

            }
        });

        // Size and unit id are applied after the listener is attached and before loadAd, so every
        // callback reaches this adapter.
        bannerAdView.setAdSize(calculateAdSize(mAdSize, context));
        bannerAdView.setAdUnitId(mAdUnitId);
        bannerAdView.loadAd();
    }

    /**
     * Maps the server ad_size code to a BannerSize; null or unknown codes fall back to BANNER.
     */
    public BannerSize calculateAdSize(String adSize, Context context) {
        if ("2".equals(adSize)) {
            return BannerSize.LARGE_BANNER;
        } else if ("3".equals(adSize)) {
            return BannerSize.MEDIUM_RECTANGLE;
        } else if ("4".equals(adSize)) {
            return BannerSize.FULL_BANNER;
        } else if ("5".equals(adSize)) {
            return BannerSize.LEADERBOARD;
        } else if ("6".equals(adSize)) {
            // Code "6" uses the user-supplied width and height only when both are positive, for
            // example 320 by 50; otherwise BANNER.
            if (mAdViewWidth > 0 && mAdViewHeight > 0) {
                return new BannerSize(mAdViewWidth, mAdViewHeight);
            }
            return BannerSize.BANNER;
        } else {
            return BannerSize.BANNER;
        }
    }

    private TPBannerAdImpl tpBannerAd;

    /**
     * Does nothing when no listener is set, so a failure is never reported twice and nothing is
     * logged.
     */
    private void loadFailed(TPError tpError, String code, String msg) {
        if (tpError != null && mLoadAdapterListener != null) {
            Log.i(TAG, "loadFailed: errorCode: " + code + ", errorMsg: " + msg);
            tpError.setErrorCode(code);
            tpError.setErrorMessage(msg);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }

    @Override
    public void clean() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }


    @Override
    public String getNetworkVersion() {
        return AdsSdk.VERSION;
    }

    @Override
    public String getNetworkName() {
        return mName;
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {

        if (mLoadAdapterListener == null) {
            return;
        }

        if (serverExtra != null && serverExtra.size() > 0) {
            mAdUnitId = serverExtra.get("placementId");
            mName = serverExtra.get("name");
            // The size key is built from the placement id, for example "ad_size" + "abc" gives
            // "ad_sizeabc"; a null id yields "ad_sizenull".
            mAdSize = serverExtra.get("ad_size" + mAdUnitId);
            // Must run before init so mAdViewWidth and mAdViewHeight are set when calculateAdSize
            // reads them.
            setAdHeightAndWidthByUser(localExtra);
            BrinerixInitManager.getInstance().initSDK(context, localExtra, serverExtra, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess: ");
                    requestAd();
                }

                @Override
                public void onFailed(String code, String msg) {
                    Log.i(TAG, "onFailed: ");
                    loadFailed(new TPError("Third-party network SDK failed to init"), code, msg);
                }
            });
        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }


    }

}
