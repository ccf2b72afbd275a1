package org.tellevo.ads.core.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tellevo.ads.common.bean.AdsEvent;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IEventService;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Static registry of event listeners keyed by ad unit id; blank ids are ignored by every method
 * and failures are sent as crash events.
 */
public abstract class AdsCallbackManager {

    private static final Map<String, AdsEventListener> callbacks = new ConcurrentHashMap<>();

    /**
     * A null return means a blank id, no registered listener, or an error during lookup.
     */
    public static AdsEventListener get(String adUnitId) {
        try {
            if (StringUtils.isBlank(adUnitId)) {
                return null;
            }
            if (callbacks.containsKey(adUnitId)) {
                AdsEventListener listener = callbacks.get(adUnitId);
                AdsLog.iTag("AdsCallbackManager", "get callback(id=%s, callback=%s, size=%d)", adUnitId, listener, callbacks.size());
                return listener;
            }
        } catch (Throwable e) {
            String crashMessage = String.format("handle get ads callback cache unit id: %s cache has error, map: %s error%s", adUnitId, callbacks, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            IEventService eventService = getEventService();
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
        return null;
    }

    public static void remove(String adUnitId) {
        try {
            if (StringUtils.isBlank(adUnitId)) {
                return;
            }
            callbacks.remove(adUnitId);
            AdsLog.iTag("AdsCallbackManager", "remove callback(id=%s, size=%d)", adUnitId, callbacks.size());
        } catch (Throwable e) {
            String crashMessage = String.format("handle remove ads callback cache unit id: %s cache has error, map: %s error%s", adUnitId, callbacks, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            IEventService eventService = getEventService();
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
    }

    /**
     * A null listener or blank id is silently ignored; a repeat id replaces the earlier listener.
     */
    public static void add(String adUnitId, AdsEventListener listener) {
        try {
            if (!StringUtils.isBlank(adUnitId) && listener != null) {
                callbacks.put(adUnitId, listener);
                AdsLog.iTag("AdsCallbackManager", "add callback(id=%s, callback=%s, size=%d)", adUnitId, listener, callbacks.size());
            }
        } catch (Throwable e) {
            String crashMessage = String.format("handle add ads callback cache unit id: %s cache has error, map: %s error%s", adUnitId, callbacks, e.getLocalizedMessage());
            AdsEvent crashEvent = AdsEvent.buildCrashEvent(crashMessage);
            IEventService eventService = getEventService();
            if (eventService != null) {
                eventService.addEvent(crashEvent);
            }
        }
    }

    /**
     * Looked up on each use, so a service registered later is still found.
     */
    private static IEventService getEventService() {
        return ModuleManager.getInstance().getService(IEventService.class);
    }
}
