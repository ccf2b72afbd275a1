// Stand-in for Google Mobile Ads' MobileAds: the global request configuration and version the SDK reads and sets.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * The stand-in has nothing to start; its loads need no initialization.
     */
    public static void initialize(Context context) {
    }

    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static VersionInfo getVersion() {
        // Fixed here; the SDK reports its own version.
        return new VersionInfo(23);
    }
}
