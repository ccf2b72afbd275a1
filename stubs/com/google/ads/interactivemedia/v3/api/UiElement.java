// Stand-in for IMA's UiElement: the ad UI parts that the rendering settings show.
package com.google.ads.interactivemedia.v3.api;

public enum UiElement {
    AD_ATTRIBUTION,
    COUNTDOWN
}
