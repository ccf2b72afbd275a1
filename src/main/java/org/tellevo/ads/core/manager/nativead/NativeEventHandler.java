package org.tellevo.ads.core.manager.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.core.internal.AdEvent;
import org.tellevo.ads.core.internal.AdsEventListener;
import org.tellevo.ads.core.internal.NativeAdListener;

/**
 * Turns wrapper events into NativeAdListener calls on the main thread. Load results are dropped
 * once the host activity is destroyed.
 */
public final class NativeEventHandler implements AdsEventListener {
    private final WeakReference<Context> contextRef;
    private final String adUnitId;
    private final NativeAdListener listener;
    private final IConfigService configService;
    private WeakReference<Activity> activityRef;
    private boolean adServerEnabled;
    private boolean adManagerEnabled;
    private NativeAdWrapper wrapper;

    public NativeEventHandler(final Context context, final String adUnitId, final NativeAdListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        // Only an Activity context is watched for destruction. With other contexts,
        // isActivityDestroyed is always false.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity)context);
        }
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.configService = ModuleManager.getInstance().getService(IConfigService.class);
        // The flags are read once, at construction. Later config changes need a new handler.
        this.loadConfigFlags();
    }

    private void loadConfigFlags() {
        this.adServerEnabled = (this.configService != null && this.configService.shouldRequestAdServer());
        this.adManagerEnabled = (this.configService != null && this.configService.shouldRequestAdManager(this.adUnitId));
    }

    public void load(final boolean enableForceRefresh) {
        // When ad manager requests are disabled, load fails at once with no-fill, whatever the
        // ad-server flag says.
        if (!this.adManagerEnabled) {
            AdsLog.dTag("NativeEventHandler", "Ad Mediation is Empty!");
            AdEvent.LOAD_FAILED.setError(AdsError.createAdNotFillError());
            this.onEvent(AdEvent.LOAD_FAILED);
            return;
        }
        this.loadAd(this.adServerEnabled, this.adManagerEnabled);
    }

    private void dispatchEvent(final AdEvent event, final AdsError error) {
        switch (event) {
            case SITE_LOADED: {
                // Only load outcomes are suppressed after destruction. Display, impression and
                // click events still reach the listener.
                if (this.isActivityDestroyed()) {
                    AdsLog.wTag("NativeEventHandler", "Skipping call ads listener, because activity is destroy.");
                    return;
                }
                // A loaded event with no ad, which comes from a failed build, becomes a no-fill
                // load failure for the app.
                if (this.wrapper != null && this.wrapper.hasAd() && this.wrapper.getAd() != null) {
                    this.listener.onSiteNativeAdLoaded(this.wrapper.getAd());
                    break;
                }
                this.listener.onAdLoadFailed(AdsError.createGoogleAdError(AdsError.createAdNotFillError().getErrorMessage()));
                break;
            }
            case GAM_LOADED: {
                if (this.isActivityDestroyed()) {
                    AdsLog.wTag("NativeEventHandler", "Skipping call ads listener, because activity is destroy.");
                    return;
                }
                if (this.wrapper != null && this.wrapper.hasAd() && this.wrapper.getAd() != null) {
                    this.listener.onNativeAdLoaded(this.wrapper.getAd());
                    break;
                }
                this.listener.onAdLoadFailed(AdsError.createGoogleAdError(AdsError.createAdNotFillError().getErrorMessage()));
                break;
            }
            case LOAD_FAILED: {
                if (this.isActivityDestroyed()) {
                    AdsLog.wTag("NativeEventHandler", "Skipping call ads listener, because activity is destroy.");
                    return;
                }
                this.listener.onAdLoadFailed(error);
                break;
            }
            case DISPLAY_FAILED: {
                // Matching uses equals against new error instances, so it depends on AdsError
                // equality. Anything unmatched is reported as a render error.
                if (Objects.equals(error, AdsError.createAdNotReadyError())) {
                    this.listener.onAdDisplayFailed(AdsError.createAdNotReadyError());
                    break;
                }
                if (Objects.equals(error, AdsError.createAdExpiredError())) {
                    this.listener.onAdDisplayFailed(AdsError.createAdExpiredError());
                    break;
                }
                this.listener.onAdDisplayFailed(AdsError.createAdRenderError());
                break;
            }
            case IMPRESSION: {
                this.listener.onAdDisplayed();
                break;
            }
            case CLICK: {
                this.listener.onAdClicked();
                break;
            }
        }
    }

    private void loadAd(final boolean adServerEnabled, final boolean adManagerEnabled) {
        final Context context = this.contextRef.get();
        if (context == null) {
            AdEvent.LOAD_FAILED.setError(AdsError.createContextError());
            this.onEvent(AdEvent.LOAD_FAILED);
            return;
        }
        // One wrapper is reused across loads. Its loading flag therefore also blocks overlapping
        // calls to load.
        if (this.wrapper == null) {
            this.wrapper = new NativeAdWrapper(context, this.adUnitId, this);
        }
        this.wrapper.load(adServerEnabled, adManagerEnabled);
    }

    public void render(final ViewGroup parent, final BeesNativeViewBinder viewBinder) {
        View rootView = viewBinder.adView;
        if (rootView == null) {
            // A layout is inflated only when the binder has no ready view. The root view must be a
            // ViewGroup, because the wrapper re-parents it.
            rootView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewBinder.layoutId, null);
        }
        if (!(rootView instanceof ViewGroup)) {
            this.listener.onAdDisplayFailed(AdsError.createNativeAdViewError());
            return;
        }
        if (this.wrapper == null) {
            this.listener.onAdDisplayFailed(AdsError.createAdNotReadyError());
            return;
        }
        this.wrapper.render(parent, (ViewGroup)rootView, viewBinder);
    }

    public void destroy() {
        if (this.wrapper != null) {
            this.wrapper.destroy();
            this.wrapper = null;
        }
    }

    @Override
    public void onEvent(final AdEvent event) {
        // Every event is posted to the main thread, because wrapper callbacks arrive on the
        // request thread. The error is read now: the shared enum constant may carry another one
        // by delivery time.
        final AdsError error = event.getError();
        TaskManager.getInstance().runMainThread(() -> this.dispatchEvent(event, error));
    }

    private boolean isActivityDestroyed() {
        return this.activityRef != null && this.activityRef.get() != null && this.activityRef.get().isDestroyed();
    }
}
