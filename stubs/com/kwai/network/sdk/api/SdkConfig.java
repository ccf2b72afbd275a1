// Stand-in for the Kwai ad SDK's init config and its builder.
package com.kwai.network.sdk.api;

import com.kwai.network.sdk.core.KwaiCustomController;

public class SdkConfig {
    private final Builder mBuilder;

    private SdkConfig(Builder builder) {
        mBuilder = builder;
    }

    public String getAppId() {
        return mBuilder.mAppId;
    }

    public String getToken() {
        return mBuilder.mToken;
    }

    public String getAppName() {
        return mBuilder.mAppName;
    }

    public String getAppDomain() {
        return mBuilder.mAppDomain;
    }

    public String getAppStoreUrl() {
        return mBuilder.mAppStoreUrl;
    }

    public KwaiCustomController getCustomController() {
        return mBuilder.mCustomController;
    }

    public KwaiInitCallback getInitCallback() {
        return mBuilder.mInitCallback;
    }

    public static class Builder {
        private String mAppId, mToken, mAppName, mAppDomain, mAppStoreUrl;
        private boolean mDebug;
        private KwaiCustomController mCustomController;
        private KwaiInitCallback mInitCallback;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder token(String token) {
            mToken = token;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder appDomain(String appDomain) {
            mAppDomain = appDomain;
            return this;
        }

        public Builder appStoreUrl(String appStoreUrl) {
            mAppStoreUrl = appStoreUrl;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder customController(KwaiCustomController customController) {
            mCustomController = customController;
            return this;
        }

        public Builder setInitCallback(KwaiInitCallback initCallback) {
            mInitCallback = initCallback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
