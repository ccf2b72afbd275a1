package org.tellevo.ads.common.bean;

/**
 * The SDK's ad formats. A label is the format's key in the remote config's h5_adunits.
 */
public enum AdsFormat {
    REWARDED("rewarded"),
    REWARDED_INTERSTITIAL("rewarded_interstitial"),
    INTERSTITIAL("interstitial"),
    INTERSTITIAL_H5("interstitial_h5"),
    REWARDED_H5("rewarded_h5"),
    NATIVE("native"),
    APP_OPEN("app_open");

    private final String label;

    AdsFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The format whose label is name, or null.
     */
    public static AdsFormat formatFromName(String name) {
        for (AdsFormat format : values()) {
            // Matching is exact and case-sensitive. A null name matches nothing, because equals is
            // called on the label.
            if (format.label.equals(name)) return format;
        }
        return null;
    }
}
