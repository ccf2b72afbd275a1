// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: an Ad Manager interstitial, loaded and shown.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAdStandIn;

public class AdManagerInterstitialAd extends FullScreenAdStandIn {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        answerLoad(context, adUnitId, request, AdManagerInterstitialAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
