package org.tellevo.ads.core.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tellevo.ads.common.bean.AdsEvent;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IEventService;

/**
 * Process-wide singleton mapping ad unit id to its loader; errors are reported as crash events
 * instead of thrown.
 */
public class AdsCacheManager {
    private static final AdsCacheManager INSTANCE = new AdsCacheManager();
    private final Map<String, BaseAdLoader> cache = new ConcurrentHashMap<>();
    private final IEventService eventService = ModuleManager.getInstance().getService(IEventService.class);

    public static AdsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when the lookup throws, so callers then go on to read or remove the entry
     * anyway.
     */
    private boolean isNotCached(String adUnitId) {
        try {
            return !cache.containsKey(adUnitId);
        } catch (Throwable e) {
            String crashMessage = String.format("handle ads unit id: %s cache has error, map: %s error%s", adUnitId, cache, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
        return false;
    }

    /**
     * Synchronized with get so the check and removal are not interleaved with a read; put is not
     * synchronized.
     */
    public synchronized BaseAdLoader remove(String adUnitId) {
        try {
            if (isNotCached(adUnitId)) {
                return null;
            }
            BaseAdLoader impl = cache.remove(adUnitId);
            AdsLog.eTag("AdsCacheManager", "remove Cache Id: %s, impl=%s", adUnitId, impl);
            return impl;
        } catch (Throwable e) {
            String crashMessage = String.format("handle remove ads cache unit id: %s cache has error, map: %s error%s", adUnitId, cache, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
        return null;
    }

    /**
     * A second put for the same id replaces the earlier loader without destroying it.
     */
    public void put(String adUnitId, BaseAdLoader impl) {
        try {
            AdsLog.eTag("AdsCacheManager", "add Cache Id: %s, impl=%s", adUnitId, impl);
            cache.put(adUnitId, impl);
        } catch (Throwable e) {
            String crashMessage = String.format("handle add ads cache unit id: %s cache has error, map: %s error%s", adUnitId, cache, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
    }

    /**
     * Returns null both for an absent id and when the lookup throws.
     */
    public synchronized BaseAdLoader get(String adUnitId) {
        try {
            if (isNotCached(adUnitId)) {
                return null;
            }
            return cache.get(adUnitId);
        } catch (Throwable e) {
            String crashMessage = String.format("handle get ads cache unit id: %s cache has error, map: %s error%s", adUnitId, cache, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
        return null;
    }
}
