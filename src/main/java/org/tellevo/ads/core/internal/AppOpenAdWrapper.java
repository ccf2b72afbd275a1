package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.tellevo.ads.common.bean.AdsFormat;

/**
 * Holds a loaded app-open ad and its load time; show reports the ad's events to the listener as
 * AdEvent.
 */
public class AppOpenAdWrapper {
    private static final String TAG = "AppOpenAdWrapper";
    private final String adUnitId;
    private final AppOpenAd ad;
    /**
     * Taken when the wrapper is built, so expiry counts from the end of the load. The elapsed-time
     * clock keeps running through sleep and ignores wall-clock changes.
     */
    private final long loadTime = SystemClock.elapsedRealtime();

    public AppOpenAdWrapper(String adUnitId, AppOpenAd ad) {
        this.adUnitId = adUnitId;
        this.ad = ad;
    }

    public void show(Activity activity, AdsEventListener listener) {
        // An expired ad is never shown; the listener gets DISPLAY_FAILED instead.
        if (InterstitialAdWrapper.expired(AdsFormat.APP_OPEN, loadTime, listener)) {
            return;
        }
        ad.setFullScreenContentCallback(InterstitialAdWrapper.showEvents(TAG, adUnitId, listener));
        ad.show(activity);
    }
}
