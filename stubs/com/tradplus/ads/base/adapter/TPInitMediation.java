// Stand-in for the TradPlus mediation host's TPInitMediation: the base of the network init managers, with the host's init queue.
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TPInitMediation {
    private static final Set<String> sInited = new HashSet<>();
    private static final Map<String, List<InitCallback>> sWaiting = new HashMap<>();

    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String msg);
    }

    public abstract void initSDK(Context context, Map<String, Object> localParams, Map<String, String> serverParams, InitCallback callback);

    public abstract void suportGDPR(Context context, Map<String, Object> localParams);

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public static synchronized boolean isInited(String key) {
        return sInited.contains(key);
    }

    /** Queues the callback for the key; true when an init for the key is already under way. */
    public boolean hasInit(String key, InitCallback callback) {
        synchronized (TPInitMediation.class) {
            List<InitCallback> waiting = sWaiting.get(key);
            boolean running = waiting != null;
            if (!running) {
                waiting = new ArrayList<>();
                sWaiting.put(key, waiting);
            }
            waiting.add(callback);
            return running;
        }
    }

    public void sendResult(String key, boolean success) {
        sendResult(key, success, "", "");
    }

    /** Answers every callback queued for the key; a success marks the key inited. */
    public void sendResult(String key, boolean success, String code, String msg) {
        List<InitCallback> waiting;
        synchronized (TPInitMediation.class) {
            if (success) {
                sInited.add(key);
            }
            waiting = sWaiting.remove(key);
        }
        if (waiting == null) {
            return;
        }
        for (InitCallback callback : waiting) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailed(code, msg);
            }
        }
    }

    /** The app's GDPR consent from the local extras ("GDPR", a Boolean), or null when it gave none. */
    public Boolean updateUserConsent(Map<String, Object> localParams) {
        Object consent = localParams == null ? null : localParams.get("GDPR");
        return consent instanceof Boolean ? (Boolean) consent : null;
    }
}
