package org.tellevo.ads.common.service;

import org.tellevo.ads.common.bean.AdsEvent;

/**
 * Reports the SDK's events to the event server.
 */
public interface IEventService {
    /**
     * Takes every service it uses; IRequestService.event is the route to the event server.
     */
    void initialize(ICacheService cacheService, IDeviceInfoService deviceInfoService, IRequestService requestService, IConfigService configService);

    void addEvent(AdsEvent event);
}
