package org.tellevo.ads.core.internal;

import java.util.Locale;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Copies app identity from the config and device services into the request's app object.
 */
public class AppInfoInjector extends RequestFiller {
    private final IDeviceInfoService deviceInfoService;
    private final IConfigService configService;

    public AppInfoInjector(IDeviceInfoService deviceInfoService, IConfigService configService) {
        this.deviceInfoService = deviceInfoService;
        this.configService = configService;
    }

    @Override
    public void fill(BidRequest bidRequest) {
        AppInfo app = bidRequest.getApp();

        // A failure reading the app id is only logged, so the device fields below are still
        // filled.
        try {
            if (configService != null) {
                app.appId = configService.getAppId();
            }
        } catch (Throwable e) {
            AdsLog.dTag("bid", String.format(Locale.US, "%s: %s", "load sdk app id failed", e.getMessage()));
        }

        // Without the device service the SDK name and version are not added to ext either.
        if (deviceInfoService == null) {
            return;
        }
        String appName = deviceInfoService.getAppName();
        // Blank values keep whatever the app object already holds instead of overwriting it.
        if (StringUtils.isNotBlank(appName)) {
            app.appName = appName;
        }

        String appVersion = deviceInfoService.getAppVersion();
        if (StringUtils.isNotBlank(appVersion)) {
            app.appVersion = appVersion;
        }

        String bundle = deviceInfoService.getAppPackageName();
        if (StringUtils.isNotBlank(bundle)) {
            app.bundle = bundle;
        }

        if (configService != null) {
            ExtData extData = app.getExt();
            extData.put("source", configService.getSdkName());
            extData.put("ver", configService.getSdkVersion());
        }
    }
}
