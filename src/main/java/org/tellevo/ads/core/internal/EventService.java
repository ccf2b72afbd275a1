package org.tellevo.ads.core.internal;

import com.google.auto.service.AutoService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.tellevo.ads.common.bean.AdsEvent;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.service.ICacheService;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.service.IEventService;
import org.tellevo.ads.common.service.IRequestService;

/**
 * Sends each event to the event server with the app and device it comes from. Events added before
 * initialize are dropped.
 */
@AutoService(IEventService.class)
public class EventService implements IEventService {
    static final String EVENT_PATH = "/v1/event";

    /**
     * Set by initialize and read by whichever thread adds events; volatile makes the write visible
     * there.
     */
    private volatile IDeviceInfoService deviceInfoService;
    private volatile IRequestService requestService;
    private volatile IConfigService configService;

    @Override
    public void initialize(ICacheService cacheService, IDeviceInfoService deviceInfoService, IRequestService requestService, IConfigService configService) {
        this.deviceInfoService = deviceInfoService;
        this.requestService = requestService;
        this.configService = configService;
    }

    @Override
    public void addEvent(AdsEvent event) {
        // A local copy keeps the null check and the later call on the same instance.
        IRequestService requestService = this.requestService;
        if (requestService == null) {
            AdsLog.wTag("EventService", "event dropped, the service is not initialized.");
            return;
        }
        // Keeps the parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", event.getName());
        params.put("timestamp", event.getTimestamp());
        // The event's own params go as one nested JSON object, not flattened into the top level.
        params.put("params", new JSONObject(event.getParams()));
        // App and device fields are added only for services that were given. A missing service
        // just leaves its keys out.
        if (configService != null) {
            params.put("app_id", configService.getAppId());
            params.put("sdk_version", configService.getSdkVersion());
        }
        if (deviceInfoService != null) {
            params.put("package", deviceInfoService.getAppPackageName());
            params.put("os_version", deviceInfoService.getOsVersion());
            params.put("model", deviceInfoService.getDeviceModel());
        }
        requestService.event(EVENT_PATH, params, new IRequestService.RequestListener<JSONObject>() {
            @Override
            public void onFailed(String errorMsg) {
                // A failed event is logged and dropped; nothing is queued or retried.
                AdsLog.wTag("EventService", "event %s not sent: %s", event.getName(), errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                AdsLog.iTag("EventService", "event %s sent.", event.getName());
            }
        });
    }
}
