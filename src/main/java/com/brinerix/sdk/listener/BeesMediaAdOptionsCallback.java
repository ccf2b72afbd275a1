package com.brinerix.sdk.listener;

import androidx.annotation.NonNull;

/**
 * Lets the app adjust the video ad SDK's objects before they are used: the IMA ImaSdkSettings, the
 * AdsRequest and the AdsRenderingSettings.
 */
public interface BeesMediaAdOptionsCallback {

    /**
     * Each argument is an IMA object passed as Object; cast it before changing it.
     */
    void onAdsSetting(@NonNull Object settings);

    void onAdsRequest(@NonNull Object request);

    void onAdsRender(@NonNull Object renderingSettings);
}
