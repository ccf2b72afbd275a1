package org.tellevo.ads.core.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Maps generated native ids to ad markup and drops each mapping after a timeout; intended for
 * main-thread use since the maps are unsynchronized.
 */
public class NativeAdCache {
    private static final NativeAdCache INSTANCE = new NativeAdCache();
    private final Map<String, String> admMap = new HashMap<>();
    private final HashMap<String, Long> timeoutMap = new HashMap<>();
    private final HashMap<String, TimeoutListener> listenerMap = new HashMap<>();

    private long getTimeout(String nativeId) {
        if (timeoutMap.containsKey(nativeId)) {
            Long timeout = timeoutMap.get(nativeId);
            if (timeout != null) {
                return timeout;
            }
        }
        // Default of 30000 ms when no timeout was recorded.
        return 1000 * 30L;
    }

    private NativeAdCache() {
    }

    public static NativeAdCache getInstance() {
        return INSTANCE;
    }

    private void fireTimeout(String nativeId) {
        if (listenerMap.containsKey(nativeId)) {
            TimeoutListener listener = listenerMap.remove(nativeId);
            if (listener != null) {
                AdsLog.iTag("cache", "native id: %s, timeout listener was called", nativeId);
                listener.onTimeout();
            }
        }
        admMap.remove(nativeId);
    }

    /**
     * Returns null for blank markup; otherwise the mapping expires on the main thread after the
     * parsed timeout.
     */
    public String saveId(String adm) {
        if (StringUtils.isNotBlank(adm)) {
            String wgtNativeAdId = "wgt_" + UUID.randomUUID().toString();
            admMap.put(wgtNativeAdId, adm);
            AdsLog.iTag("cache", "native save id: " + wgtNativeAdId);
            // Must run before getTimeout below, which reads the value stored here.
            parseTimeout(wgtNativeAdId, adm);
            TaskManager.getInstance().runMainThreadDelayed(() -> fireTimeout(wgtNativeAdId), getTimeout(wgtNativeAdId));
            return wgtNativeAdId;
        }
        return null;
    }

    /**
     * An expiry of 5 seconds gives 5000 ms; a missing or non-positive expiry gives 0, which
     * expires the mapping at once, while markup that is not JSON falls back to 30000 ms.
     */
    private void parseTimeout(String nativeId, String adm) {
        long timeoutTime;
        try {
            JSONObject admJson = new JSONObject(adm);
            long timeoutSeconds = admJson.optLong("expiry");
            if (timeoutSeconds > 0) {
                timeoutTime = timeoutSeconds * 1000;
            } else {
                timeoutTime = 0;
            }
        } catch (JSONException ignored) {
            timeoutTime = 30 * 1000;
        }
        AdsLog.iTag("cache", "native id: %s, get timeoutTime: %d", nativeId, timeoutTime);
        timeoutMap.put(nativeId, timeoutTime);
    }

    public String resolveId(String nativeId) {
        // An id resolves only once, since the mapping is removed; after timeout it returns null.
        return admMap.remove(nativeId);
    }

    /**
     * The listener fires only if timeout comes before it is replaced; resolving the id does not
     * remove it.
     */
    public void setTimeoutListener(String nativeId, TimeoutListener listener) {
        AdsLog.iTag("cache", "native id: %s, register timeout listener", nativeId);
        listenerMap.put(nativeId, listener);
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
