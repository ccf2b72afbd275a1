package com.brinerix.sdk.ads.media.internal;

/**
 * Hands the {@link MediaAdController}'s IMA objects out: the settings, request and rendering
 * settings before they are used, and each ad event.
 */
public interface InternalEventListener {

    /**
     * Arguments are IMA objects passed as Object; cast them to the IMA types to use them.
     */
    void onAdsSetting(Object imaSdkSettings);

    void onAdsRequest(Object imaAdsRequest);

    void onAdsRender(Object imaAdsRenderingSettings);

    void onEvent(Object imaEvent);
}
