package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.core.manager.banner.BannerSize;

/**
 * Adapts banner events to the public BannerListener, delivering them on the main thread.
 */
public final class BannerEventHandler implements AdsEventListener {
    private final BannerWrapper bannerWrapper;
    private boolean adManagerEnabled;
    /**
     * Held weakly so the handler does not keep the activity alive; stays null for non-activity
     * contexts, which are never treated as destroyed.
     */
    private WeakReference activityRef;
    private final BannerListener listener;
    private final IConfigService configService;

    public BannerEventHandler(Context context, String adUnitId, BannerSize size, BannerListener listener) {
        if(context instanceof Activity){
            activityRef=new WeakReference(context);
        }
        this.listener = listener;
       this.configService = ModuleManager.getInstance().getService(IConfigService.class);
        this.bannerWrapper = new BannerWrapper(context.getApplicationContext(),
                adUnitId, size, this);
        // Decided once at construction; later config changes do not affect loadAd.
        updateAdManagerFlag(adUnitId);
    }


    private void updateAdManagerFlag(String adUnitId) {
        adManagerEnabled = configService != null && configService.shouldRequestAdManager(adUnitId);
    }

    private void handleEvent(AdEvent event, AdsError error) {
        switch (event) {
            case GAM_LOADED:
                // Load results are dropped if the hosting activity was destroyed, so the listener
                // is never told about them.
                if(isActivityDestroyed()){
                    AdsLog.wTag("BannerEventHandler","Skipping call ads listener, because activity is destroy.");
                    return;
                }

                View adView = bannerWrapper.getView();
                if (adView != null) {
                    listener.onAdLoaded(adView);
                } else {
                    AdsLog.eTag("BannerEventHandler", "Banner Ad View Is Null!");
                    // A successful load with no view is reported as no-fill.
                    listener.onAdLoadFailed(AdsError.createAdNotFillError());
                }
                break;
            case LOAD_FAILED:
                if(isActivityDestroyed()){
                    AdsLog.wTag("BannerEventHandler","Skipping call ads listener, because activity is destroy.");
                    return;
                }
                listener.onAdLoadFailed(error);
                break;
            // Impression and click are delivered even when the activity is destroyed.
            case IMPRESSION:
                listener.onAdDisplayed();
                break;
            case CLICK:
                listener.onAdClick();
                break;
            default:
                break;
        }
    }

    public void loadAd() {
        if (adManagerEnabled) {
            bannerWrapper.load(null);
        } else {
            AdsLog.dTag("BannerEventHandler", "Ad Mediation is Empty!");
            listener.onAdLoadFailed(AdsError.createAdNotFillError());
        }
    }

    @Override
    public void onEvent(AdEvent event) {
        // Events from the loader may arrive on any thread, so dispatch is moved to the main
        // thread. The error is read now: the shared enum constant may carry another one by then.
        AdsError error = event.getError();
        TaskManager.getInstance().runMainThread(() -> handleEvent(event, error));
    }

    public void destroy() {
        bannerWrapper.destroy();
    }
    private boolean isActivityDestroyed(){
        // A collected activity counts as not destroyed.
        return activityRef !=null && activityRef.get()!=null && ((Activity)activityRef.get()).isDestroyed();
    }

    public void pause() {
        bannerWrapper.pause();
    }

    public void resume() {
        bannerWrapper.resume();
    }
}
