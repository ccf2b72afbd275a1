package com.tradplus.ads.brinerix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brinerix.sdk.ads.BeesAppOpenAd;
import com.brinerix.sdk.callback.AppOpenAdLoadCallback;
import com.brinerix.sdk.listener.BrineRixListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.AdsSdk;

/**
 * Splash adapter that loads and shows a BeesAppOpenAd. It is set up through BrinerixInitManager
 * using the "placementId" and "name" server parameters.
 */
public class BrinerixSplash extends TPSplashAdapter {

    private final static String TAG = "BrinerixSplash";
    private String mName;
    private String mAdUnitId;
    private BeesAppOpenAd mAppOpenAd;

    @Override
    public String getNetworkName() {
        return mName;
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {

        // Without a load listener, no result could be reported, so loading is not started.
        if (mLoadAdapterListener == null) {
            return;
        }
        // A null or empty parameter map is reported as a configuration failure, and the SDK is
        // never initialised.
        if (serverExtra != null && serverExtra.size() > 0) {
            mAdUnitId = serverExtra.get("placementId");
            mName = serverExtra.get("name");
            BrinerixInitManager.getInstance().initSDK(context, localExtra, serverExtra, new TPInitMediation.InitCallback() {
                @Override
                public void onFailed(String code, String message) {
                    Log.i(TAG, "onFailed: ");
                    loadFailed(new TPError("Third-party network SDK failed to init"),code,message);
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess: ");
                    // The ad request runs only after the SDK has initialised successfully.
                    requestAd();
                }
            });
        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }

    private void requestAd() {
        // The app-wide context is used here, not the context passed to loadCustomAd.
        Context context = GlobalTradPlus.getInstance().getContext();
        if(context==null){
            loadFailed(new TPError("Context == null"),"","Context == null");
            return;
        }
        AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final BeesAppOpenAd appOpenAd) {
                if (appOpenAd == null) {
                    loadFailed(new TPError("Third-party network failed to provide an ad."),"","appOpenAd == null");
                    return;
                }
                // The ad is kept even when no load listener is present. In that case only the
                // loaded result goes unreported.
                mAppOpenAd = appOpenAd;
                if (mLoadAdapterListener != null) {
                    setNetworkObjectAd(appOpenAd);
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }
            }

            @Override
            public void onAdLoadFailed(AdsError e) {
                mAppOpenAd = null;
                if(e!=null){
                    loadFailed(new TPError("Third-party network failed to provide an ad."),e.getErrorCode()+"",e.getErrorMessage());
                }else {
                    loadFailed(new TPError("Third-party network failed to provide an ad."),"","onAdLoadFailed");
                }

            }
        };
        BeesAppOpenAd.load(context, mAdUnitId, appOpenAdLoadCallback);
    }

    /**
     * Copies code and msg onto the error before it is reported. The failure is dropped when there
     * is no load listener.
     */
    private void loadFailed(TPError tpError, String code, String msg) {
        if (tpError == null) {
            return;
        }
        if (mLoadAdapterListener != null) {
            Log.i(TAG, "loadFailed: errorCode: " + code + ", errorMsg: " + msg);
            tpError.setErrorCode(code);
            tpError.setErrorMessage(msg);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }

    @Override
    public String getNetworkVersion() {
        return AdsSdk.VERSION;
    }

    @Override
    public void showAd() {
        // Showing needs the current Activity held by GlobalTradPlus. If it is absent, a show
        // failure is reported and nothing is shown.
        Activity activity = GlobalTradPlus.getInstance().getActivity();
        if(activity==null){
            showFailed(new TPError("Context is not Acvitiy context"),"","activity == null");
            return;
        }
        if (mAppOpenAd == null) {
            showFailed(new TPError("Didn't find valid adv.Show Failed"),"","mAppOpenAd == null");
            return;
        }
        // The listener is set just before show, so the events of this show reach the current
        // mShowListener.
        mAppOpenAd.setAdListener(new BrineRixListener() {
            @Override
            public void onAdImpression() {
                Log.i(TAG, "onAdImpression: ");
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                }
            }

            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdHidden() {
                Log.i(TAG, "onAdHidden: ");
                // Once the ad is hidden it is dropped, so it cannot be shown again.
                mAppOpenAd = null;
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull AdsError e) {
                Log.i(TAG, "onAdDisplayFailed: ");
                if(e==null){
                    showFailed(new TPError("Didn't find valid adv.Show Failed"),"","onAdDisplayFailed");
                }else {
                    // Display failures are reported through onAdVideoError, the same path used for
                    // the missing activity and missing ad cases.
                    showFailed(new TPError("Didn't find valid adv.Show Failed"),e.getErrorCode()+"",e.getErrorMessage());
                }
            }

            @Override
            public void onAdDisplayed() {

            }
        });
        mAppOpenAd.show(activity);
    }

    private void showFailed(TPError tpError, String code, String msg) {
        if (tpError == null) {
            return;
        }
        if (mShowListener != null) {
            Log.i(TAG, "showFailed: errorCode: " + code + ", errorMsg: " + msg);
            tpError.setErrorCode(code);
            tpError.setErrorMessage(msg);
            mShowListener.onAdVideoError(tpError);
        }
    }

    @Override
    public void clean() {

        // Detaching the listener first keeps any later SDK events from reaching this adapter after
        // cleanup.
        if(mAppOpenAd!=null){
            mAppOpenAd.setAdListener(null);
            mAppOpenAd = null;
        }

    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the load timeout, not on whether mAppOpenAd is set.
        return !isAdsTimeOut();
    }
}
