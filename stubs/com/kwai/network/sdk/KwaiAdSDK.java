// Stand-in for the Kwai ad SDK's entry point: init from an SdkConfig, then the loader manager.
package com.kwai.network.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.api.SdkConfig;

public class KwaiAdSDK {
    private static SdkConfig sConfig;
    private static KwaiAdLoaderManager sLoaderManager;

    public static void init(Context context, SdkConfig config) {
        sConfig = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || TextUtils.isEmpty(config.getAppId()) || TextUtils.isEmpty(config.getToken())) {
                config.getInitCallback().onFail(40001, "appId or token is empty");
                return;
            }
            sLoaderManager = new KwaiAdLoaderManager();
            config.getInitCallback().onSuccess();
        });
    }

    /** The config of the last init. */
    public static SdkConfig getConfig() {
        return sConfig;
    }

    /** Null until an init has succeeded. */
    public static KwaiAdLoaderManager getKwaiAdLoaderManager() {
        return sLoaderManager;
    }

    public static String getSDKVersion() {
        return "1.2.0";
    }
}
