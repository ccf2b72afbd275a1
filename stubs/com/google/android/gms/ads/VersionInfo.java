// Stand-in for Google Mobile Ads' VersionInfo.
package com.google.android.gms.ads;

public class VersionInfo {
    private final int majorVersion;

    /**
     * Only a major version here; the SDK's also carries minor and micro.
     */
    public VersionInfo(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }
}
