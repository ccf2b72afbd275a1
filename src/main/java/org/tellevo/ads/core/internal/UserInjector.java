package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.service.IDeviceInfoService;

/**
 * Names the user of the request in its ext ("user": {"id"}) by the advertising id, which the
 * device service answers as zeros when privacy denies access.
 */
public class UserInjector extends RequestFiller {
    private final IDeviceInfoService deviceInfoService;

    public UserInjector(IDeviceInfoService deviceInfoService) {
        this.deviceInfoService = deviceInfoService;
    }

    @Override
    public void fill(BidRequest request) {
        // Without a device service the request goes out with no user in its ext.
        if (deviceInfoService == null) {
            return;
        }
        try {
            // DeviceInfoFiller runs first and has put the advertising id in device.ifa.
            request.getExt().put("user", new JSONObject().put("id", request.getDevice().ifa));
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request goes on without a user.
            AdsLog.eTag("bid", "user: %s", e.getMessage());
        }
    }
}
