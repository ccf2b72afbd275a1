package org.tellevo.ads.common.service;

import android.content.Context;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.internal.AdConfig;
import org.tellevo.ads.core.internal.SiteConfig;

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

    /**
     * The three shouldRequest checks tell, per ad source, whether the remote config lets it be
     * asked.
     */
    boolean shouldRequestSite(AdsFormat format, String adUnitId);

    boolean shouldRequestAdManager(String adUnitId);

    boolean shouldRequestAdServer();

    /**
     * The remote config's site settings, null before it arrives or when it has none.
     */
    SiteConfig getSiteConfig();

    /**
     * The remote config's site ad units, empty before it arrives.
     */
    AdConfig getAdConfig();

    /**
     * getSiteConfig and getAdConfig reflect the remote config only after it arrives; the callback
     * answers with onSuccess or onFailure.
     */
    void requestRemoteConfig(String appKey, String apiName, ConfigCallback callback);

    interface ConfigCallback {
        void onSuccess();

        void onFailure(AdsError error);
    }
}
