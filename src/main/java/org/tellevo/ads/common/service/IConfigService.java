package org.tellevo.ads.common.service;

import android.content.Context;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;

/**
 * The SDK's settings and the remote config that tells which ad sources may be asked.
 */
public interface IConfigService {
    void initialize(Context context, String appId);

    String getAppId();

    String getSdkName();

    String getSdkVersion();

    boolean isDebuggerEnabled();

    void setDebuggerEnabled(boolean enabled);

    void setLoggingEnabled(boolean enabled);

    boolean isAdMuted();

    void setAdMuted(boolean muted);

    boolean shouldRequestSite(AdsFormat format, String adUnitId);

    boolean shouldRequestAdManager(String adUnitId);

    boolean shouldRequestAdServer();

    void requestRemoteConfig(String appKey, String apiName, ConfigCallback callback);

    interface ConfigCallback {
        void onSuccess();

        void onFailure(AdsError error);
    }
}
