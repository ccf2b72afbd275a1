// Stand-in for IMA's AdEvent: one step of an ad's life, sent to the ads manager's event listeners.
package com.google.ads.interactivemedia.v3.api;

public final class AdEvent {
    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdEvent[type=" + type + "]";
    }

    /**
     * Fewer types than IMA, which also reports quartiles.
     */
    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, PAUSED, RESUMED, CLICKED, TAPPED, SKIPPED,
        COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
