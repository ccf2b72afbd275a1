package org.tellevo.ads.common.module;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import org.tellevo.ads.common.internal.ServiceManager;

/**
 * Hands out the SDK's services: the first implementation that ServiceManager finds for an
 * interface. ServiceManager keeps the loaded instances, so every call returns the same one and the
 * state set by its initialize stays with it.
 */
public final class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    /**
     * volatile, so a context set during initialization is visible to other threads.
     */
    private volatile Context appContext;

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return instance;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The application context SdkInitializer set, null before that.
     */
    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Returns null when no implementation is registered for the interface.
     */
    @Nullable
    public <T> T getService(Class<T> serviceClass) {
        List<?> services = ServiceManager.getInstance().getServices(serviceClass, false);
        // Only the first implementation is used. cast throws ClassCastException, rather than
        // returning null, if that object is not of the requested type.
        return services.isEmpty() ? null : serviceClass.cast(services.get(0));
    }
}
