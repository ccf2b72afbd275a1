package com.brinerix.sdk;

import android.content.Context;

import com.brinerix.sdk.listener.OnSdkInitializationListener;

import java.util.Objects;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.StringUtils;
import org.tellevo.ads.core.AdsSdk;
import org.tellevo.ads.core.AdsSdkSettings;

/**
 * The SDK's public start: BeesSdk.getInstance(context, appId).initialize(listener), then the
 * switches. It starts the one core AdsSdk.
 */
public final class BeesSdk {
    /**
     * The name of this public API, sent with the remote-config request.
     */
    static final String API_NAME = "Brinerix";

    /**
     * Guarded by the class lock through the synchronized getInstance.
     */
    private static BeesSdk instance;
    private final AdsSdk sdk;
    private final String appId;

    private BeesSdk(Context context, String appId) {
        // Only the application context reaches the core, so an Activity passed in is not held.
        this.sdk = AdsSdk.getInstance(context.getApplicationContext());
        this.appId = appId;
    }

    public static synchronized BeesSdk getInstance(Context context, String appId) {
        // Another appId, null included, replaces the instance; callers holding the old one keep
        // its appId.
        if (instance == null || !Objects.equals(appId, instance.appId)) {
            instance = new BeesSdk(context, appId);
        }
        return instance;
    }

    /**
     * A blank app id fails at once with the no-app-id error.
     */
    public void initialize(OnSdkInitializationListener listener) {
        // A blank id fails on the main thread; with a null listener nothing is reported.
        if (StringUtils.isBlank(appId)) {
            AdsError error = AdsError.createNoAppIdError(null, BeesSdk.class.getSimpleName());
            if (listener != null) TaskManager.getInstance().runMainThread(() -> listener.onInitializeFailed(error));
            return;
        }
        AdsSdkSettings settings = new AdsSdkSettings();
        settings.setAppId(appId);
        // The app id the app is given is also the key its remote config is filed under on the ad
        // server.
        settings.setAppKey(appId);
        settings.setApiName(API_NAME);
        sdk.initialize(settings, listener);
    }

    /**
     * The app id the SDK was initialized with, "" before that.
     */
    public String getAppId() {
        // Read from the core rather than this instance's appId, so it reflects the id actually
        // initialized.
        return sdk.getAppId();
    }

    public void setLoggingEnabled(boolean enabled) {
        sdk.setLoggingEnabled(enabled);
    }

    public void setDebuggerEnabled(boolean enabled) {
        sdk.setDebuggerEnabled(enabled);
    }

    public void setAdMuted(boolean muted) {
        sdk.setAdMuted(muted);
    }
}
