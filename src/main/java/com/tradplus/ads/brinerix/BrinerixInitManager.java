package com.tradplus.ads.brinerix;

import android.content.Context;
import android.util.Log;

import com.brinerix.sdk.BeesPrivacySettings;
import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tradplus.ads.base.adapter.TPInitMediation;

import java.util.Map;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.AdsSdk;

/**
 * Process-wide singleton that initializes the SDK per appId and queues callbacks while an init is
 * in progress.
 */
public class BrinerixInitManager extends TPInitMediation {
    private static final String TAG = "BrinerixInitManager";
    private static BrinerixInitManager sInstance;

    private String appId;
    private String name;

    public static synchronized BrinerixInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrinerixInitManager();
        }
        return sInstance;
    }


    @Override
    public void initSDK(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra, InitCallback callback) {

        // Empty or missing server params fail at once, before any appId is read.
        if (serverExtra == null || serverExtra.size() <= 0) {
            callback.onFailed("", "tpParams.size() <= 0");
            return;
        }
        appId = serverExtra.get("appId");
        name = serverExtra.get("name");
        // The result goes to the app id of this call, even if another call changes the field first.
        final String initAppId = appId;

        // An appId already initialized succeeds immediately without touching privacy settings
        // again.
        if (isInited(appId)) {
            callback.onSuccess();
            return;
        }

        // hasInit returns true while an init for this appId is pending; the callback is then only
        // queued and the SDK is not initialized twice.
        if (!hasInit(appId, callback)) {
            // Privacy flags are applied before initialize so the SDK starts with them.
            suportGDPR(context, localExtra);
            BeesSdk beesSdk = BeesSdk.getInstance(context, appId);
            beesSdk.initialize(new OnSdkInitializationListener() {
                @Override
                public void onInitializeSuccess() {
                    sendResult(initAppId, true);
                }

                @Override
                public void onInitializeFailed(AdsError adsError) {
                    if (adsError == null) {
                        sendResult(initAppId, false, "", "");
                    } else {
                        sendResult(initAppId, false, adsError.getErrorCode() + "", adsError.getErrorMessage());
                    }
                }

            });
        }

    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> localExtra) {
        // Consent is forwarded only when known; null leaves the SDK setting unchanged.
        Boolean consent = updateUserConsent(localExtra);
        if (consent != null) {
            BeesPrivacySettings.setHasUserConsent(context, consent);
        }

        //CCPA validate false:The user has opted out of the sale of his / her personal information
        if (localExtra.containsKey("CCPA")) {
            // The cast fails if the value is not a Boolean, and fails on unboxing if it is null.
            boolean ccpa = (boolean) localExtra.get("CCPA");
            Log.i("privacylaws", "ccpa: " + ccpa);
            // Inverted because CCPA true means the user allows sale, while setDoNotSell expects
            // the opposite.
            BeesPrivacySettings.setDoNotSell(context, !ccpa);
        }

        if (localExtra.containsKey("COPPA")) {
            boolean coppa = (boolean) localExtra.get("COPPA");
            Log.i("privacylaws", "coppa: " + coppa);
            BeesPrivacySettings.setIsAgeRestrictedUser(context, coppa);
        }

        if (localExtra.containsKey("max_ad_content_rating")) {
            String maxAdContentRating = (String) localExtra.get("max_ad_content_rating");
            Log.i("privacylaws", "maxAdContentRating: " + maxAdContentRating);
            BeesPrivacySettings.setMaxAdContentRating(context, maxAdContentRating);
        }

    }

    @Override
    public String getNetworkVersionCode() {
        return AdsSdk.VERSION;
    }

    @Override
    public String getNetworkVersionName() {
        return name;
    }
}
