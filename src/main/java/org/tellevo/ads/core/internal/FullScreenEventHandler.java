package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;

/**
 * The AdsEventHandler of a full-screen format: its Ad Manager leg loads through the format's
 * loader, and show displays the Ad Manager ad when that leg loaded, else the site page.
 */
public class FullScreenEventHandler extends AdsEventHandler {
    private final Context context;
    private final AdFormatLoader loader;
    private Object ad;

    public FullScreenEventHandler(Context context, String adUnitId, AdsFormat format, AdFormatLoader loader, InternalAdListener listener) {
        super(context, adUnitId, format, listener);
        // Only the application context is held, since the handler can outlive the Activity it
        // shows in.
        this.context = context.getApplicationContext();
        this.loader = loader;
    }

    @Override
    public void attachActivity(Activity activity) {
        // Held weakly, so a finished Activity can be collected while the handler lives on.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * With no callback (the Ad Manager leg alone) the result is reported as the handler's own event.
     */
    @Override
    protected void requestAd(LoadCallback callback) {
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        // Bids from the ad server are asked for only when the config switch is on; without a
        // config service there are none.
        boolean prebid = configService != null && configService.shouldRequestAdServer();
        loader.load(context, adUnitId, prebid, new AdLoadCallback() {
            @Override
            public void onAdLoaded(Object loadedAd) {
                // A newer load replaces any ad that was not yet shown.
                ad = loadedAd;
                if (callback != null) {
                    callback.onLoaded();
                } else {
                    onEvent(AdEvent.GAM_LOADED);
                }
            }

            @Override
            public void onError(AdsError error) {
                if (callback != null) {
                    callback.onLoadFailed(error);
                } else {
                    // The error rides on the shared LOAD_FAILED constant. It must be set right
                    // before onEvent so the listener reads this load's error.
                    AdEvent.LOAD_FAILED.setError(error);
                    onEvent(AdEvent.LOAD_FAILED);
                }
            }
        });
    }

    public void show(Activity activity) {
        attachActivity(activity);
        // Taken and cleared before showing, so a loaded Ad Manager ad is shown at most once; a
        // second show goes to the site page.
        Object shown = ad;
        ad = null;
        if (shown instanceof InterstitialAdWrapper wrapper) {
            wrapper.show(activity, this);
        } else if (shown instanceof RewardedWrapper wrapper) {
            wrapper.show(activity, this);
        } else if (shown instanceof RewardedInterstitialWrapper wrapper) {
            wrapper.show(activity, this);
        } else {
            // This path covers both a leg that never loaded and an ad already shown.
            adRequester.show(activity);
        }
    }
}
