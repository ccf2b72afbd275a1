package org.tellevo.ads.core.internal;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.core.manager.banner.BannerSize;

/**
 * Wraps one banner loader for a single ad unit and size, turning loader callbacks into AdEvent
 * events for the listener.
 */
public class BannerWrapper {
    private final Context appContext;
    private final BannerLoader loader = new BannerLoader();
    private final String adUnitId;
    private final BannerSize size;
    /**
     * Guards against overlapping loads; cleared only by the load success or failure callback, so a
     * load that never reports back blocks further loads.
     */
    private boolean loading = false;
    private final AdsEventListener listener;
    private final IConfigService configService;

    public BannerWrapper(Context context, String adUnitId, BannerSize size, AdsEventListener listener) {
        this.appContext = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.size = size;
        this.listener = listener;
        configService = ModuleManager.getInstance().getService(IConfigService.class);
    }

    public View getView() {
        return loader.getView();
    }


    /**
     * The callback argument is never invoked; results go only through the listener.
     */
    public void load(final LoadCallback callback) {
        if (loading) {
            AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s) is loading, skipping this load.", adUnitId);
            return;
        }
        this.loading = true;
        // Both flags default to false when no config service is registered.
        boolean shouldAdServer = configService != null && configService.shouldRequestAdServer();
        boolean muted = configService != null && configService.isAdMuted();
        // The listener is replaced on each load.
        loader.setListener(new BannerLoaderListener<AdManagerAdView>() {
            @Override
            public void onAdLoadSuccess(AdManagerAdView adManagerView) {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdLoadSuccess)", adUnitId);
                loading = false;
                listener.onEvent(AdEvent.GAM_LOADED);
            }

            @Override
            public void onAdLoadFailed(AdsError error) {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdLoadFailure, error=%s)", adUnitId, error);
                loading = false;
                notifyLoadFailed(error);
            }

            @Override
            public void onAdOpened() {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdOpened)", adUnitId);
                // An opened ad is reported to the listener as a click; onAdClicked itself only
                // logs.
                listener.onEvent(AdEvent.CLICK);
            }

            @Override
            public void onAdClicked() {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdClicked)", adUnitId);
            }

            @Override
            public void onAdClosed() {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdClosed)", adUnitId);
            }

            @Override
            public void onAdImpression() {
                AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s, callback=onAdImpression)", adUnitId);
                listener.onEvent(AdEvent.IMPRESSION);
            }
        });
        loader.load(appContext, adUnitId, new AdSize(size.getWidth(), size.getHeight()), shouldAdServer, muted);
    }

    public void destroy() {
        AdsLog.iTag("BannerWrapper", "Ad(adUnitId=%s) Destroy...", adUnitId);
        loader.destroy();
    }

    private void notifyLoadFailed(AdsError error) {
        // LOAD_FAILED is an enum constant; the error set on it is read by the onEvent below.
        AdEvent.LOAD_FAILED.setError(error);
        listener.onEvent(AdEvent.LOAD_FAILED);
    }

    public void pause() {
        loader.pause();
    }

    public void resume() {
        loader.resume();
    }
}
