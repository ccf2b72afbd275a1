package org.tellevo.ads.core.internal;

import android.content.Context;

/**
 * The runtime of the SDK's web (site) ads: started on the main thread at initialization, it keeps
 * the application context that their WebViews are built with.
 */
public final class AdsSdkHolder {
    private static final AdsSdkHolder instance = new AdsSdkHolder();
    private volatile Context appContext;

    private AdsSdkHolder() {
    }

    public static AdsSdkHolder getInstance() {
        return instance;
    }

    /**
     * The application context is kept rather than the one passed in, so a passed Activity is not
     * held for the life of the process.
     */
    public void initRuntime(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Null until initRuntime has run.
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * What a site ad's page reports: a failed load or render, and a click that leaves the page.
     */
    public interface AdEventListener {
        void onAdError();

        void onAdClick();
    }
}
