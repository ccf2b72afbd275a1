package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.auto.service.AutoService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.ICacheService;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.service.IRequestService;
import org.tellevo.ads.common.utils.NetworkUtils;
import org.tellevo.ads.core.AdsSdk;

/**
 * The SDK's switches and its remote config. The config comes from the ad server for the app key
 * and is kept in the cache; offline, the cached config of the same key is used.
 */
@AutoService(IConfigService.class)
public class ConfigService implements IConfigService {
    static final String CONFIG_PATH = "/v1/config";
    private static final String CACHE_FILE = "ads_remote_config";

    private Context context;
    private String appId;
    /**
     * Stays empty until requestRemoteConfig stores the api name.
     */
    private String sdkName = "";
    private volatile AdsResponse config;
    private volatile boolean debuggerEnabled;
    private volatile boolean adMuted;

    @Override
    public void initialize(Context context, String appId) {
        // Only the application context is held, since this service lives as long as the SDK.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getSdkName() {
        return sdkName;
    }

    @Override
    public String getSdkVersion() {
        return AdsSdk.VERSION;
    }

    @Override
    public boolean isDebuggerEnabled() {
        return debuggerEnabled;
    }

    /**
     * Marks this device as a test device for Ad Manager, or no longer.
     */
    @Override
    public void setDebuggerEnabled(boolean enabled) {
        debuggerEnabled = enabled;
        // The flag is stored even when no device service is registered.
        IDeviceInfoService deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        if (deviceInfoService != null) {
            deviceInfoService.changeDeviceDebugger();
        }
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        AdsLog.setDebug(enabled);
    }

    @Override
    public boolean isAdMuted() {
        return adMuted;
    }

    @Override
    public void setAdMuted(boolean muted) {
        adMuted = muted;
    }

    /**
     * Site ads are asked for when the config turns them on and lists the unit among its site
     * units.
     */
    @Override
    public boolean shouldRequestSite(AdsFormat format, String adUnitId) {
        // The volatile field is read once, so every check below sees the same config even if a
        // refresh replaces it meanwhile.
        AdsResponse response = config;
        // Both the h5 switch and the unit id being a key of the site ads are needed; an unlisted
        // unit never gets a site request.
        return response != null && response.getAdsStatus() != null && response.getAdsStatus().getSiteStatus()
                && response.getAdsModel().getSiteAds().containsKey(adUnitId);
    }

    @Override
    public boolean shouldRequestAdManager(String adUnitId) {
        AdsResponse response = config;
        // The answer comes from the global switch alone and is the same for every unit.
        return response != null && response.getAdsStatus() != null && response.getAdsStatus().getAdManagerStatus();
    }

    @Override
    public boolean shouldRequestAdServer() {
        AdsResponse response = config;
        return response != null && response.getAdsStatus() != null && response.getAdsStatus().getAdServerStatus();
    }

    @Override
    public SiteConfig getSiteConfig() {
        AdsResponse response = config;
        // Null until a config has been loaded, from the network or from the cache.
        return response != null ? response.getAdsConfig() : null;
    }

    @Override
    public AdConfig getAdConfig() {
        AdsResponse response = config;
        // Before any config is loaded this returns AdConfig.parse(null), not null.
        return response != null ? response.getAdsModel() : AdConfig.parse(null);
    }

    /**
     * Fails with the app-id error when the answer holds no config (no ad_status), and with the
     * init error carrying the reason when the request fails.
     */
    @Override
    public void requestRemoteConfig(String appKey, String apiName, ConfigCallback callback) {
        // sdkName is stored even when the request that follows fails.
        sdkName = apiName;
        ICacheService cacheService = ModuleManager.getInstance().getService(ICacheService.class);
        // Cache entries are per app key, for example "ads_remote_config_abc" for key abc, so one
        // key's config is never used for another.
        String cacheName = CACHE_FILE + "_" + appKey;
        // Offline, only the cache answers and no request is tried.
        if (!NetworkUtils.isConnected(context)) {
            String cached = cacheService != null ? cacheService.readObject(cacheName, "remote config", String.class) : null;
            AdsResponse response = AdsResponse.parse(cached);
            // Unlike the online path, this has no ad_status check. Only replies that passed that
            // check were ever cached.
            if (response != null) {
                config = response;
                callback.onSuccess();
            } else {
                callback.onFailure(AdsError.createSdkInitializeFailError("Network is not available!"));
            }
            return;
        }
        IRequestService requestService = ModuleManager.getInstance().getService(IRequestService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("api_name", apiName);
        params.put("sdk_version", AdsSdk.VERSION);
        requestService.request(CONFIG_PATH, params, new IRequestService.RequestListener<JSONObject>() {
            @Override
            public void onFailed(String errorMsg) {
                callback.onFailure(AdsError.createSdkInitializeFailError(errorMsg));
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The reply is parsed from its text, the same form that gets cached.
                AdsResponse response = AdsResponse.parse(data.toString());
                if (response == null || response.getAdsStatus() == null) {
                    callback.onFailure(AdsError.createAppIdInvalidError());
                    return;
                }
                // config is replaced before the callback runs, so work started in onSuccess sees
                // the new switches.
                config = response;
                if (cacheService != null) {
                    // Written only after the ad_status check, so an offline start can only read
                    // back a config that was accepted.
                    cacheService.writeObject(cacheName, "remote config", response.getRawJson());
                }
                callback.onSuccess();
            }
        });
    }
}
