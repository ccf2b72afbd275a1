package org.tellevo.ads.common.service;

import android.content.Context;

import org.tellevo.ads.common.utils.NetworkUtils;

/**
 * What the SDK knows of the app and the device.
 */
public interface IDeviceInfoService {
    /**
     * Takes the config and privacy services it works with; IPrivacyService answers whether device
     * identifiers may be read.
     */
    void initialize(Context context, IConfigService configService, IPrivacyService privacyService);

    void changeDeviceDebugger();

    boolean deviceIsEmulator();

    boolean deviceIsTablet();

    String getAppName();

    String getAppPackageName();

    String getAppVersion();

    String getCarrier();

    String getDeviceBrand();

    String getDeviceId();

    int getDeviceOrientation();

    String getGoogleAdId();

    boolean isGoogleAdTrackingEnabled();

    float getDeviceDensity();

    String getDeviceManufacturer();

    String getMccMnc();

    NetworkUtils.NetworkType getNetworkType();

    String getDeviceModel();

    String getOsName();

    String getOsVersion();

    int getScreenHeight();

    int getScreenWidth();

    String getUserAgent();
}
