package com.brinerix.sdk.ads;

import android.app.Activity;
import android.content.Context;

import com.brinerix.sdk.callback.AppOpenAdLoadCallback;
import com.brinerix.sdk.listener.BrineRixListener;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.core.AdsSdk;
import org.tellevo.ads.core.internal.AdEvent;
import org.tellevo.ads.core.internal.AdLoadCallback;
import org.tellevo.ads.core.internal.AppOpenAdWrapper;
import org.tellevo.ads.core.internal.AppOpenLoader;

/**
 * The public app-open ad: load answers a loaded ad through AppOpenLoader, whose show reports to
 * the BrineRixListener on the main thread.
 */
public class BeesAppOpenAd {
    private static final String TAG = "BeesAppOpenAd";
    private final AppOpenAdWrapper wrapper;
    /**
     * Read when each event is delivered, so a listener set after show still gets later events.
     */
    private BrineRixListener listener;

    private BeesAppOpenAd(AppOpenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Fails before initialization, and with no fill when the config turns Ad Manager off for the
     * unit; the ad server's bid is asked for when the config turns it on.
     */
    public static void load(Context context, String adUnitId, AppOpenAdLoadCallback callback) {
        // These early failures call the callback directly on the caller's thread, not on the main
        // thread.
        if (!AdsSdk.getInstance(context.getApplicationContext()).isInitialized()) {
            callback.onAdLoadFailed(AdsError.createSdkNotInitializeError());
            return;
        }
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        // A missing config service is treated the same as Ad Manager being off: no fill.
        if (configService == null || !configService.shouldRequestAdManager(adUnitId)) {
            AdsLog.iTag(TAG, "Ad(adUnitId=%s) Ad Mediation is Empty!", adUnitId);
            callback.onAdLoadFailed(AdsError.createAdNotFillError());
            return;
        }
        // The loader's callbacks are passed through without switching threads.
        new AppOpenLoader().load(context, adUnitId, configService.shouldRequestAdServer(), new AdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                // The loader must deliver an AppOpenAdWrapper, or this cast throws
                // ClassCastException.
                callback.onAdLoaded(new BeesAppOpenAd((AppOpenAdWrapper) ad));
            }

            @Override
            public void onError(AdsError error) {
                callback.onAdLoadFailed(error);
            }
        });
    }

    public void setAdListener(BrineRixListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // Every event is moved to the main thread before the listener sees it.
        wrapper.show(activity, event -> {
            // The error is read now: the shared enum constant may carry another one by delivery time.
            AdsError error = event.getError();
            TaskManager.getInstance().runMainThread(() -> dispatch(event, error));
        });
    }

    private void dispatch(AdEvent event, AdsError error) {
        // Events that arrive while no listener is set are dropped.
        if (listener == null) {
            return;
        }
        switch (event) {
            case DISPLAYED:
                listener.onAdDisplayed();
                break;
            case IMPRESSION:
                listener.onAdImpression();
                break;
            case CLICK:
                listener.onAdClicked();
                break;
            case HIDDEN:
                listener.onAdHidden();
                break;
            case DISPLAY_FAILED:
                listener.onAdDisplayFailed(error);
                break;
            // Other event kinds are ignored.
            default:
                break;
        }
    }
}
