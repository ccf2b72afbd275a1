// Stand-in for IMA's ImaSdkSettings: the SDK-wide settings an ads loader is created with.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    private String language = "en";

    ImaSdkSettings() {
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "ImaSdkSettings[language=" + language + "]";
    }
}
