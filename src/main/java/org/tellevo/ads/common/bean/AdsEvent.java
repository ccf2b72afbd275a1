package org.tellevo.ads.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event the SDK reports to its event server: a name, the time it happened and its values.
 */
public class AdsEvent {
    private final String name;
    private final long timestamp;
    /**
     * LinkedHashMap keeps insertion order. getParams returns this same map, so callers can add
     * values.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    private AdsEvent(String name) {
        this.name = name;
        // Set once at construction, in epoch milliseconds.
        this.timestamp = System.currentTimeMillis();
    }

    public static AdsEvent buildCrashEvent(String message) {
        AdsEvent event = new AdsEvent("crash");
        event.params.put("message", message);
        return event;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
