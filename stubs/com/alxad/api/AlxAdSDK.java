// Stand-in for the Algorix ad SDK's entry point: init, privacy settings, and the stand-in's own load rules for its ad classes.
package com.alxad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AlxAdSDK {
    static final String TAG = "AlxAdSDK";
    public static final int LOAD_ERROR_CODE = 1001;
    private static boolean sInit, sSubjectToGDPR, sBelowConsentAge;
    private static String sUserConsent, sUSPrivacy;

    public static void init(Context context, String token, String sid, String appId, AlxSdkInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(token)) {
                callback.onInit(false, "appId or token is empty");
                return;
            }
            sInit = true;
            callback.onInit(true, "ok");
        });
    }

    public static boolean isSDKInit() {
        return sInit;
    }

    /**
     * Load rules of this stand-in: an ad id may carry its price after a colon ("banner-1:2.5"); without one
     * the price is 0. Returns the error of a load of the ad id, or null when it loads.
     */
    public static String loadError(String adId) {
        if (!sInit) {
            return "sdk is not initialized";
        }
        return TextUtils.isEmpty(adId) ? "ad id is empty" : null;
    }

    public static double priceOf(String adId) {
        try {
            int colon = adId.lastIndexOf(':');
            return colon < 0 ? 0 : Double.parseDouble(adId.substring(colon + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void report(String what, String adId) {
        Log.i(TAG, what + " of " + adId);
    }

    public static void setDebug(boolean debug) {
        Log.i(TAG, "debug: " + debug);
    }

    public static String getNetWorkName() {
        return "Algorix";
    }

    public static String getNetWorkVersion() {
        return "3.0.0";
    }

    public static void setSubjectToGDPR(boolean subjectToGDPR) {
        sSubjectToGDPR = subjectToGDPR;
    }

    public static boolean isSubjectToGDPR() {
        return sSubjectToGDPR;
    }

    public static void setUserConsent(String userConsent) {
        sUserConsent = userConsent;
    }

    public static String getUserConsent() {
        return sUserConsent;
    }

    public static void subjectToUSPrivacy(String usPrivacy) {
        sUSPrivacy = usPrivacy;
    }

    public static String getUSPrivacy() {
        return sUSPrivacy;
    }

    public static void setBelowConsentAge(boolean belowConsentAge) {
        sBelowConsentAge = belowConsentAge;
    }

    public static boolean isBelowConsentAge() {
        return sBelowConsentAge;
    }
}
