package com.tradplus.ads.algorix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxSdkInitCallback;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.util.TestDeviceUtil;

import java.util.Map;

/**
 * Process-wide singleton that initialises the Algorix SDK once. Its credentials persist across
 * calls, so a later map without a key keeps the earlier value.
 */
public class AlgorixInitManager extends TPInitMediation {

    private static final String TAG = "Algorix";
    private String mAppId, mAppToken, mAppSid, mName;
    private static AlgorixInitManager sInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public static synchronized AlgorixInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new AlgorixInitManager();
        }
        return sInstance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> localParams, Map<String, String> mediationParamsMap, InitCallback callback) {
        if (mediationParamsMap != null && mediationParamsMap.size() > 0) {
            if (mediationParamsMap.containsKey("appId")) {
                mAppId = mediationParamsMap.get("appId");
            }
            if (mediationParamsMap.containsKey("token")) {
                mAppToken = mediationParamsMap.get("token");
            }
            if (mediationParamsMap.containsKey("sid")) {
                mAppSid = mediationParamsMap.get("sid");
            }
            if (mediationParamsMap.containsKey("name")) {
                mName = mediationParamsMap.get("name");
            }
        }

        // The concatenation of appId, token and sid is the key for the init state. A null field
        // becomes the text "null" within that key.
        if (isInited(mAppId + mAppToken + mAppSid)) {
            callback.onSuccess();
            return;
        }
        // If an init for this key is already running, the callback is queued and this call returns
        // without starting another.
        if (hasInit(mAppId + mAppToken + mAppSid, callback)) {
            return;
        }
        // If the SDK was already initialised elsewhere, waiters are released without calling init
        // again.
        if (AlxAdSDK.isSDKInit()) {
            sendResult(mAppId + mAppToken + mAppSid, true);
            return;
        }
        // Privacy flags are applied before init so the SDK starts with them.
        suportGDPR(context, localParams);
        AlxAdSDK.setDebug(TestDeviceUtil.getInstance().isNeedTestDevice());
        try {
            AlxAdSDK.init(context, mAppToken, mAppSid, mAppId, new AlxSdkInitCallback() {
                @Override
                public void onInit(boolean success, String msg) {
                    // Every onInit outcome is reported as success, whatever the flag passed in.
                    sendResult(mAppId + mAppToken + mAppSid, true);
                }
            });
        } catch (Throwable t) {
            // An exception thrown by init itself is the only path that reports failure.
            sendResult(mAppId + mAppToken + mAppSid, false, "", t.getMessage());
        }
    }

    @Override
    public String getNetworkVersionName() {
        return TextUtils.isEmpty(mName) ? AlxAdSDK.getNetWorkName() : mName;
    }

    @Override
    public String getNetworkVersionCode() {
        return AlxAdSDK.getNetWorkVersion();
    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> localParams) {
        if (localParams != null && localParams.size() > 0) {
            // google ump
            if (checkGoogleUMP(localParams)) {
                Boolean gdpr = updateUserConsent(localParams);
                if (gdpr != null) {
                    // Consent is mapped to "1" or "0" and applied only when updateUserConsent
                    // yields a value.
                    AlxAdSDK.setSubjectToGDPR(true);
                    AlxAdSDK.setUserConsent(gdpr ? "1" : "0");
                }
            }

            // ccpa
            if (localParams.containsKey("CCPA")) {
                // The cast assumes a Boolean value. A null or non-Boolean value throws here.
                boolean ccpa = (Boolean) localParams.get("CCPA");
                Log.i("privacylaws", "ccpa: " + ccpa);
                // CCPA true maps to the US privacy string "1YYY" and false to "1YNN".
                AlxAdSDK.subjectToUSPrivacy(ccpa ? "1YYY" : "1YNN");
            }

            // coppa
            if (localParams.containsKey("COPPA")) {
                boolean coppa = (Boolean) localParams.get("COPPA");
                Log.i("privacylaws", "coppa: " + coppa);
                AlxAdSDK.setBelowConsentAge(coppa);
            }

            // gdpr_child
            if (localParams.containsKey("gdpr_child")) {
                // Applied after COPPA through the same setter, so when both keys are present
                // gdpr_child wins.
                boolean gdprChild = (Boolean) localParams.get("gdpr_child");
                Log.i("privacylaws", "gdpr-child: " + gdprChild);
                AlxAdSDK.setBelowConsentAge(gdprChild);
            }
        }
    }

    /**
     * Returns false only when a non-empty TC string is present. With no string, or an empty one,
     * the UMP consent path runs.
     */
    private boolean checkGoogleUMP(Map<String, Object> localParams) {
        if (localParams.containsKey("IABTCF_TCString")) {
            String tcString = (String) localParams.get("IABTCF_TCString");
            Log.i("privacylaws", "Algorix TCString: " + tcString);
            if (!TextUtils.isEmpty(tcString)) {
                return false;
            }
        }
        return true;
    }

    public String getDefaultSPName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
