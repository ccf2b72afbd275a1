package org.tellevo.ads.core.internal;

import java.util.Locale;

import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Copies device details from the device info service into the request's device object. With no
 * service set, the device object stays unchanged.
 */
public class DeviceInfoFiller extends RequestFiller {
    private final IDeviceInfoService service;

    public DeviceInfoFiller(IDeviceInfoService service) {
        this.service = service;
    }

    @Override
    public void fill(BidRequest request) {
        DeviceInfo device = request.getDevice();
        if (service != null) {
            device.pxRatio = service.getDeviceDensity();

            int screenWidth = service.getScreenWidth();
            int screenHeight = service.getScreenHeight();

            // Zero means the size was never read (no WindowManager, or loading still in progress),
            // so the field is left unset instead of sending 0.
            if (screenWidth > 0) {
                device.screenWidth = screenWidth;
            }
            if (screenHeight > 0) {
                device.screenHeight = screenHeight;
            }

            String ifa = service.getGoogleAdId();
            // Skips blank IDs. When access is denied, the service returns an all-zero ID, which is
            // not blank and so is still sent.
            if (StringUtils.isNotBlank(ifa)) {
                device.ifa = ifa;
            }

            // lmt (limit ad tracking) is 0 only when tracking is enabled; a missing value gives 1.
            device.lmt = service.isGoogleAdTrackingEnabled() ? 0 : 1;

            String deviceId = service.getDeviceId();

            if (StringUtils.isNotBlank(deviceId)) {
                device.deviceId = deviceId;
                // The hashes are taken from the same raw ID, so deviceid, dpidmd5 and dpidsha1
                // always describe one value.
                device.dpidMd5 = StringUtils.encryptMD5(deviceId);
                device.dpidSha1 = StringUtils.encryptSHA1(deviceId);
            }

            if (service.deviceIsTablet()) {
                device.deviceType = DeviceInfo.DeviceType.TABLET.code;
            } else {
                device.deviceType = DeviceInfo.DeviceType.MOBILE.code;
            }

            device.make = service.getDeviceManufacturer();
            device.model = service.getDeviceModel();

            device.os = service.getOsName();
            device.osVersion = service.getOsVersion();
            // Uses the current default locale at fill time, not the value cached when the service
            // started up.
            device.language = Locale.getDefault().getLanguage();
            device.userAgent = service.getUserAgent();
        }
    }
}
