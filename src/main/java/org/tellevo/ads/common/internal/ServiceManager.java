package org.tellevo.ads.common.internal;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.tellevo.ads.common.log.AdsLog;

/**
 * Process-wide singleton that caches, per interface class name, the implementations found by
 * ServiceLoaderUtils.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private static final Object lock = new Object();
    private final Map<String, Set<?>> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    @NonNull
    public static ServiceManager getInstance() {
        return instance;
    }

    /**
     * A null result from ServiceLoaderUtils is only logged and not cached, so later calls try
     * loading again.
     */
    private void loadService(@NonNull Class loadServiceClass) {
        Set<?> implementations = ServiceLoaderUtils.load(loadServiceClass);
        if (implementations == null) {
            AdsLog.e("Service: " + loadServiceClass.getName() + "装载失败！");
        } else {
            services.put(loadServiceClass.getName(), implementations);
        }
    }

    @NonNull
    public List<?> getServices(Class clazz, boolean isForceLoad) {
        // A forced load replaces the cached set. Otherwise double-checked locking loads each class
        // at most once, even under concurrent calls.
        if (isForceLoad) {
            synchronized (lock) {
                loadService(clazz);
            }
        } else if (!services.containsKey(clazz.getName())) {
            synchronized (lock) {
                if (!services.containsKey(clazz.getName())) {
                    loadService(clazz);
                }
            }
        }

        Set<?> implementations = services.get(clazz.getName());
        if (implementations != null) {
            // Returns a fresh list each time, and an empty list when nothing was loaded, never
            // null.
            return new ArrayList<>(implementations);
        }
        return new ArrayList<>();
    }
}
