package com.tradplus.ads.kwai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiInitCallback;
import com.kwai.network.sdk.api.SdkConfig;
import com.kwai.network.sdk.core.KwaiCustomController;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.util.TestDeviceUtil;

import java.util.Map;

public class KwaiInitManager extends TPInitMediation {
    private static final String TAG = "Kwai";
    private static KwaiInitManager sInstance;
    private String mAppId;
    public KwaiCustomController mKsCustomController;
    private String mAppToken;
    private String mName;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized KwaiInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new KwaiInitManager();
        }
        return sInstance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, InitCallback initCallback) {

        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mAppToken = serverExtras.get("token");
            mName = serverExtras.get("name");
            final String initKey = mAppId + mAppToken;
            // The init key is appId concatenated with token, so a different token for the same
            // appId starts a separate init. A key already marked inited answers success at once.
            if (TPInitMediation.isInited(initKey)) {
                initCallback.onSuccess();
                return;
            }

            // hasInit returns true while an init with this key is in flight, so a repeated call
            // waits for that result instead of starting a second SDK init.
            if (hasInit(initKey, initCallback)) {
                return;
            }

            // Optional local extras default to empty and are passed to the builder only when
            // non-empty; entries of the wrong type are ignored.
            boolean personalizedRecommendation = true;
            String appStoreUrl = "";
            String appName = "";
            String appDomain = "";
            if (localExtras != null && localExtras.size() > 0) {
                if (localExtras.containsKey("appName")) {
                    Object appNameObj = localExtras.get("appName");
                    if (appNameObj instanceof String) {
                        appName = (String) appNameObj;
                    }
                }
                if (localExtras.containsKey("appDomain")) {
                    Object appDomainObj = localExtras.get("appDomain");
                    if (appDomainObj instanceof String) {
                        appDomain = (String) appDomainObj;
                    }
                }
                if (localExtras.containsKey("appStoreUrl")) {
                    Object appStoreUrlObj = localExtras.get("appStoreUrl");
                    if (appStoreUrlObj instanceof String) {
                        appStoreUrl = (String) appStoreUrlObj;
                    }
                }
                if (localExtras.containsKey("privacy_useragree")) {
                    Object personalizedRecommendationObj = localExtras.get("privacy_useragree");
                    if (personalizedRecommendationObj instanceof Boolean) {
                        personalizedRecommendation = (boolean) personalizedRecommendationObj;
                    }
                }
                Log.i(TAG, "mKsCustomController == null ? " + (mKsCustomController == null) + "，privacyUserAgree :" + personalizedRecommendation);
            }

            SdkConfig.Builder builder = new SdkConfig.Builder();
            builder.appId(mAppId);
            builder.token(mAppToken);
            if (!TextUtils.isEmpty(appName)) {
                builder.appName(appName);
            }
            if (!TextUtils.isEmpty(appDomain)) {
                builder.appDomain(appDomain);
            }
            if (!TextUtils.isEmpty(appStoreUrl)) {
                builder.appStoreUrl(appStoreUrl);
            }
            if (TestDeviceUtil.getInstance().isNeedTestDevice()) {
                builder.debug(true);
            }
            // A controller set through setTTCustomController takes precedence; otherwise
            // privacy_useragree (default true) decides personalized recommendation.
            builder.customController(mKsCustomController == null ? new KwaiOSCustomController(personalizedRecommendation) : getCustomController());// 隐私配置

            builder.setInitCallback(new KwaiInitCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess: ");
                    // Results are reported under the key of this call, whatever later calls set.
                    sendResult(initKey, true);
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.i(TAG, "fail: code :" + code + ",msg :" + msg);
                    sendResult(initKey, false, code + "", msg);
                }
            });


            KwaiAdSDK.init(context, builder.build());
            // Logged right after init is requested; actual completion is reported only through the
            // callback.
            Log.i(TAG, "onInitialized: ");
        } else {
            // Without appId and token nothing is initialized and the caller fails immediately.
            initCallback.onFailed("", "tpParams.size() <= 0");
        }

    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> localExtras) {
    }

    public KwaiCustomController getCustomController() {
        return mKsCustomController;
    }

    @Override
    public String getNetworkVersionCode() {
        return KwaiAdSDK.getSDKVersion();
    }

    @Override
    public String getNetworkVersionName() {
        // Returns the name from the last init params, or null before any init.
        return mName;
    }

    public void setTTCustomController(KwaiCustomController customController) {
        mKsCustomController = customController;
    }
}
