package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.service.IDeviceInfoService;

/**
 * Fills the impression's orientation from the device and attaches it to the request.
 */
public class DeviceOrientationStep extends RequestFiller {
    private final IDeviceInfoService deviceInfo;
    private final BidImpression impression;

    public DeviceOrientationStep(BidImpression impression, IDeviceInfoService infoService) {
        this.impression = impression;
        deviceInfo = infoService;
    }

    @Override
    public void fill(BidRequest request) {
        // Without device info the impression is not attached, so the request has no "ad" key.
        if (deviceInfo != null) {
            impression.setFormatValue(deviceInfo.getDeviceOrientation());
            request.setImp(impression);
        }
    }
}
