package org.tellevo.ads.common.internal;

import java.util.LinkedHashSet;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;

import org.tellevo.ads.common.log.AdsLog;

/**
 * Finds the implementations registered under META-INF/services (written by @AutoService).
 */
public final class ServiceLoaderUtils {
    private ServiceLoaderUtils() {
    }

    /**
     * Returns a new instance of each registered implementation, or null when the registry cannot
     * be read.
     */
    public static Set<?> load(Class serviceClass) {
        try {
            Set<Object> services = new LinkedHashSet<>();
            // Uses the service class's own loader, not the thread context loader. The set keeps
            // the order in which the iterator yields instances.
            for (Object service : ServiceLoader.load(serviceClass, serviceClass.getClassLoader())) {
                services.add(service);
            }
            return services;
        } catch (ServiceConfigurationError e) {
            // The error can come mid-iteration. What was already found is discarded, so one bad
            // entry makes the whole result null.
            AdsLog.e("load service %s failed: %s", serviceClass.getName(), e.getMessage());
            return null;
        }
    }
}
