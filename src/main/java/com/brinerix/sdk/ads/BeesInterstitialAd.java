package com.brinerix.sdk.ads;

import android.app.Activity;
import android.content.Context;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.internal.AdFormatLoader;
import org.tellevo.ads.core.internal.BaseAd;
import org.tellevo.ads.core.internal.FullScreenEventHandler;
import org.tellevo.ads.core.internal.InterstitialLoader;
import org.tellevo.ads.core.internal.InternalAdListener;
import org.tellevo.ads.core.manager.AdStatus;

/**
 * The public interstitial ad: loadAd runs the Ad Manager and site legs of its handler, show
 * displays the loaded ad once. The rewarded formats extend it with their own format and loader.
 */
public class BeesInterstitialAd extends BaseAd {
    private final Context context;
    private final AdFormatLoader loader;
    private FullScreenEventHandler handler;

    public BeesInterstitialAd(Context context, String adUnitId) {
        this(context, AdsFormat.INTERSTITIAL, adUnitId, new InterstitialLoader());
    }

    /**
     * Subclasses pass their own format and loader here; the rest of the load and show flow is
     * shared.
     */
    protected BeesInterstitialAd(Context context, AdsFormat format, String adUnitId, AdFormatLoader loader) {
        super(context, format, adUnitId);
        this.context = context;
        this.loader = loader;
    }

    /**
     * A new handler per load, so it reads the remote config that initialization brought.
     */
    @Override
    protected void startLoad() {
        // Any earlier handler is destroyed before a new one is made, so at most one handler is
        // held per ad.
        if (handler != null) {
            handler.destroy();
        }
        handler = new FullScreenEventHandler(context, adUnitId, format, loader, new Events());
        handler.startRequest();
    }

    public void show(Activity activity) {
        // A show without a ready ad is reported through the display-failed callback, not thrown.
        if (!isAdReady()) {
            notifyAdDisplayFailed(AdsError.createAdNotReadyDisplayError());
            return;
        }
        // The status drops to IDLE before the handler shows, so callbacks fired during show no
        // longer see the ad as ready to display.
        setStatus(AdStatus.IDLE);
        handler.show(activity);
    }

    @Override
    public void destroy() {
        // The handler is destroyed before BaseAd's own teardown.
        if (handler != null) {
            handler.destroy();
        }
        super.destroy();
    }

    /**
     * Bridges handler callbacks to BaseAd's notifiers. Load results count only while loading;
     * display, click, impression, hidden and reward events pass through in any status.
     */
    private class Events implements InternalAdListener {
        @Override
        public void onAdLoaded() {
            // Dropped unless still loading, so a second or late result of the same load does not
            // notify again.
            if (isLoading()) {
                setStatus(AdStatus.READY_TO_DISPLAY);
                notifyAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(AdsError error) {
            if (isLoading()) {
                setStatus(AdStatus.IDLE);
                notifyAdLoadFailed(error);
            }
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onAdImpression() {
            notifyAdImpression();
        }

        @Override
        public void onAdHidden() {
            notifyAdHidden();
        }

        @Override
        public void onAdDisplayed() {
            notifyAdDisplayed();
        }

        @Override
        public void onAdDisplayFailed(AdsError error) {
            notifyAdDisplayFailed(error);
        }

        @Override
        public void onAdUserRewarded() {
            notifyAdUserRewarded();
        }
    }
}
