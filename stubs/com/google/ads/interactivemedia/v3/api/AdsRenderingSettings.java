// Stand-in for IMA's AdsRenderingSettings: how the ads manager plays its ads (preloading, UI elements).
package com.google.ads.interactivemedia.v3.api;

import java.util.EnumSet;
import java.util.Set;

public final class AdsRenderingSettings {
    boolean enablePreloading = true;
    private Set<UiElement> uiElements = EnumSet.allOf(UiElement.class);

    AdsRenderingSettings() {
    }

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }

    public void setUiElements(Set<UiElement> uiElements) {
        this.uiElements = uiElements;
    }

    @Override
    public String toString() {
        return "AdsRenderingSettings[preloading=" + enablePreloading + ", uiElements=" + uiElements + "]";
    }
}
