package org.tellevo.ads.core;

/**
 * What the SDK is started with: the app's id, the key its remote config is filed under, the name of
 * the public API that starts it, and the start-up switches.
 */
public class AdsSdkSettings {
    private String appId;
    private String appKey;
    private String apiName;
    private String version = AdsSdk.VERSION;
    private boolean loggingEnabled;
    private boolean muted;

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

    public String getVersion() {
        return version;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
