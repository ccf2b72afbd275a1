package org.tellevo.ads.core;

/**
 * What the SDK is started with: the app's id, the key its remote config is filed under and the
 * name of the public API that starts it.
 */
public class AdsSdkSettings {
    /**
     * The setters accept any value, null included; nothing is checked here.
     */
    private String appId;
    private String appKey;
    private String apiName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Always the core SDK's version, whatever the app sets.
     */
    public String getVersion() {
        return AdsSdk.VERSION;
    }

    /**
     * The public API has no start-up switches: logging and muting are set after initialization.
     */
    public boolean isLoggingEnabled() {
        return false;
    }

    public boolean isMuted() {
        return false;
    }
}
