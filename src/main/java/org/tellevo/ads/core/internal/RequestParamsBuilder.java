package org.tellevo.ads.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;

public class RequestParamsBuilder {
    private final IDeviceInfoService deviceInfoService;
    private final IConfigService configService;
    private final BidImpression impression;
    private final BidRequest bidRequest;

    /**
     * Services may be null; each filler receives them as they are.
     */
    public RequestParamsBuilder(BidImpression imp) {
        this.deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        this.configService = ModuleManager.getInstance().getService(IConfigService.class);
        this.impression = imp;
        this.bidRequest = new BidRequest();
    }

    private void applyProviders() {
        List<RequestFiller> steps = createProviders();
        for (RequestFiller step : steps) {
            step.fill(bidRequest);
        }
    }

    /**
     * Fillers run in list order, so a later one overwrites fields set by an earlier one.
     */
    private List<RequestFiller> createProviders() {
        List<RequestFiller> providers = new ArrayList<>();
        providers.add(new TestModeInjector(configService != null && configService.isDebuggerEnabled()));
        providers.add(new DeviceOrientationStep(impression, deviceInfoService));
        providers.add(new AppInfoInjector(deviceInfoService, configService));
        providers.add(new DeviceInfoFiller(deviceInfoService));
        providers.add(new UserInjector(deviceInfoService));
        providers.add(new RegsInjector());
        return providers;
    }

    /**
     * Returns "" both when serialization fails and when the request has no fields.
     */
    public String buildParams() {
        applyProviders();
        try {
            JSONObject json = bidRequest.toJson();
            if (json.length() > 0) {
                return json.toString();
            }
        } catch (Exception ex) {
            AdsLog.e("build request params has error: %s", ex.getMessage());
        }
        return "";
    }
}
