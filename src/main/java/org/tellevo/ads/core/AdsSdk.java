package org.tellevo.ads.core;

import android.content.Context;

import org.tellevo.ads.core.internal.SdkInitializer;
import org.tellevo.ads.core.listener.OnInitializationListener;

/**
 * The core SDK: one per process, owning the one SdkInitializer. Ads ask it whether the SDK is
 * initialized.
 */
public final class AdsSdk {
    public static final String VERSION = "2.0.3";

    private static AdsSdk instance;
    private final SdkInitializer initializer;

    private AdsSdk(Context context) {
        initializer = new SdkInitializer(context);
    }

    /**
     * Synchronized so two threads can never build two instances.
     */
    public static synchronized AdsSdk getInstance(Context context) {
        // Only the first call's context builds the SdkInitializer; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new AdsSdk(context);
        }
        return instance;
    }

    /**
     * Every setting goes to the one SdkInitializer, so repeated calls are its to handle.
     */
    public void initialize(AdsSdkSettings settings, OnInitializationListener listener) {
        initializer.initialize(settings, listener);
    }

    public boolean isInitialized() {
        return initializer.isInitialized();
    }

    public String getAppId() {
        return initializer.getAppId();
    }

    public void setLoggingEnabled(boolean enabled) {
        initializer.setLoggingEnabled(enabled);
    }

    public void setDebuggerEnabled(boolean enabled) {
        initializer.setDebuggerEnabled(enabled);
    }

    public void setAdMuted(boolean muted) {
        initializer.setAdMuted(muted);
    }
}
