package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.task.TaskManager;

/**
 * Runs up to two loads in parallel, the site request and the ad manager request; the first success
 * wins and failure is reported only after both fail.
 */
public abstract class AdsEventHandler implements AdsEventListener {

    protected final AdsRequester adRequester;

    protected WeakReference<Activity> activityRef;

    protected final String adUnitId;

    private final IConfigService configService;

    private final AtomicBoolean gamFailed = new AtomicBoolean();

    protected final AdsFormat format;

    protected InternalAdListener listener;

    protected AtomicBoolean loaded = new AtomicBoolean();

    protected boolean requestAdManager;

    protected boolean requestSite;

    private final AtomicBoolean siteFailed = new AtomicBoolean();

    public AdsEventHandler(final Context context, final String adUnitId, final AdsFormat format, final InternalAdListener callback) {
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.adUnitId = adUnitId;
        this.format = format;
        this.listener = callback;
        this.configService = ModuleManager.getInstance().getService(IConfigService.class);
        this.adRequester = new AdsRequester(context, format, adUnitId, this);
        readConfigFlags();
    }

    private void dispatchLoaded(AdEvent event) {
        if (event != AdEvent.GAM_LOADED && event != AdEvent.SITE_LOADED) {
            return;
        }
        // Only the first of the two sources to load is delivered; the second success is dropped.
        if (loaded.compareAndSet(false, true)) {
            onEvent(event);
        }
    }

    public abstract void attachActivity(final Activity activity);

    /**
     * Flags are reset so the handler can be reused for a new request.
     */
    public void startRequest() {
        siteFailed.compareAndSet(true, false);
        gamFailed.compareAndSet(true, false);
        loaded.compareAndSet(true, false);

        if (requestAdManager && requestSite) {
            AdsLog.iTag("AdsEventHandler", "start request ad...");
            adRequester.request(new LoadCallback() {
                @Override
                public void onLoaded() {
                    dispatchLoaded(AdEvent.SITE_LOADED);
                }

                @Override
                public void onLoadFailed(AdsError error) {
                    // Each side marks itself failed and reports the error only if the other side
                    // has already failed, so exactly one error goes out, carrying the error of the
                    // last to fail.
                    if (siteFailed.compareAndSet(false, true) && gamFailed.get()) {
                        dispatchError(error);
                    }
                }
            });
            requestAd(new LoadCallback() {
                @Override
                public void onLoaded() {
                    dispatchLoaded(AdEvent.GAM_LOADED);
                }

                @Override
                public void onLoadFailed(AdsError error) {
                    if (gamFailed.compareAndSet(false, true) && siteFailed.get()) {
                        dispatchError(error);
                    }
                }
            });
        } else if (requestAdManager) {
            // With a single source no callback is passed, so requestAd must report results itself.
            requestAd(null);
        } else if (requestSite) {
            adRequester.request(new LoadCallback() {
                @Override
                public void onLoaded() {
                    dispatchLoaded(AdEvent.SITE_LOADED);
                }

                @Override
                public void onLoadFailed(AdsError error) {
                    dispatchError(error);
                }
            });
        } else {
            // Neither source is enabled by config, so the request fails at once as no fill.
            AdsLog.iTag("AdsEventHandler", "Ad Mediation is Empty!");
            dispatchError(AdsError.createAdNotFillError());
        }
    }

    protected void readConfigFlags() {
        // With no config service both flags are false and every request ends in the no-fill error.
        this.requestSite = configService != null && configService.shouldRequestSite(format, adUnitId);
        this.requestAdManager = configService != null && configService.shouldRequestAdManager(adUnitId);
        AdsLog.iTag("AdsEventHandler", "Ad(label=%s, adUnitId=%s, site=%s, primary=%s)", format.getLabel(), adUnitId, requestSite, requestAdManager);
    }

    protected abstract void requestAd(LoadCallback callback);

    private boolean isActivityDestroyed() {
        // Only a held, destroyed activity counts; a cleared reference or a non-activity context
        // never blocks delivery.
        return activityRef != null && activityRef.get() != null && activityRef.get().isDestroyed();
    }

    @Override
    public void onEvent(AdEvent event) {
        // The error is read now: the shared enum constant may carry another one by delivery time.
        AdsError error = event.getError();
        TaskManager.getInstance().runMainThread(() -> dispatchEvent(event, error));
    }

    private void dispatchError(AdsError error) {
        // The shared enum constant carries the error until onEvent reads it.
        AdEvent.LOAD_FAILED.setError(error);
        onEvent(AdEvent.LOAD_FAILED);
    }

    private void dispatchEvent(AdEvent event, AdsError error) {
        switch (event) {
            case GAM_LOADED:
            case SITE_LOADED:
                // Load results are dropped for a destroyed activity; other events are still
                // delivered.
                if (isActivityDestroyed()) {
                    AdsLog.wTag("AdsEventHandler", "Skipping call ads listener, because activity is destroy.");
                    return;
                }
                AdsLog.iTag(
                    "AdsEventHandler",
                    "Ad(label=%s, adUnitId=%s, type=%s, action=onAdLoaded)",
                    format.getLabel(),
                    adUnitId,
                    (event == AdEvent.GAM_LOADED ? "primary" : "site"));
                loaded.set(true);
                listener.onAdLoaded();
                break;
            case LOAD_FAILED:
                if (isActivityDestroyed()) {
                    AdsLog.wTag("AdsEventHandler", "Skipping call ads listener, because activity is destroy.");
                    return;
                }
                AdsLog.iTag("AdsEventHandler", "Ad(label=%s, adUnitId=%s, action=onAdLoadFailed)", format.getLabel(), adUnitId);
                listener.onAdLoadFailed(error);
                break;
            case DISPLAYED:
                listener.onAdDisplayed();
                break;
            case CLICK:
                listener.onAdClicked();
                break;
            case IMPRESSION:
                listener.onAdImpression();
                break;
            case DISPLAY_FAILED:
                listener.onAdDisplayFailed(error);
                break;
            case HIDDEN:
                // The callback registry entry is dropped on hide, so later events for this unit id
                // find no listener.
                AdsCallbackManager.remove(adUnitId);
                listener.onAdHidden();
                break;
            case REWARD_EARNED:
                listener.onAdUserRewarded();
                break;
            default:
                break;
        }
    }

    public void destroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        adRequester.destroy();
    }
}
