package org.tellevo.ads.core.internal;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;

public final class BannerLoader {

    private BannerLoaderListener listener;
    private long loadTime = 0;

    private AdManagerAdView adView;

    private void requestAd(final Context context, final String adUnitId, final AdSize adSize, final boolean isRequestAdServer, final boolean isAutoMute) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // The view is created once and reused; size, unit id and mute option come only from the
        // first call, so later calls with other values still load into the original view.
        if (adView == null) {
            adView = new AdManagerAdView(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(isAutoMute).build();
            adView.setVideoOptions(videoOptions);
        }
        AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, width=%d, height=%d) start request...", adUnitId, adSize.getWidth(), adSize.getHeight());
        if (isRequestAdServer) {
            AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s) start request ad server...", adUnitId);
            // The ad manager load starts only after the bid response callback fires; the response
            // itself is ignored and the same request object is passed through.
            AdRequestHelper.requestPrebidBids(
                adUnitId, BidImpression.ImpressionFormat.BANNER, adSize.getWidth(), adSize.getHeight(), request,
                adServerResponse -> onAdServerResponse(request, adUnitId, adServerResponse));
        } else {
            AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s) skipping request ad server", adUnitId);
            loadAdManager(adView, request, adUnitId);
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * All loading is posted to the main thread because the view is created and loaded there.
     */
    public void load(final Context context, final String adUnitId, final AdSize adSize, final boolean isRequestAdServer, final boolean isAutoMute) {
        runOnMain(() -> loadInternal(context, adUnitId, adSize, isRequestAdServer, isAutoMute));
    }

    public View getView() {
        return adView;
    }

    public void setListener(final BannerLoaderListener listener) {
        this.listener = listener;
    }

    private void loadInternal(final Context context, final String adUnitId, final AdSize adSize, final boolean isRequestAdServer, final boolean isAutoMute) {
        requestAd(context, adUnitId, adSize, isRequestAdServer, isAutoMute);
    }

    private void onAdServerResponse(final AdManagerAdRequest request, final String adUnitId, final JSONObject adServerResponse) {
        // A banner destroyed while the bid request was pending has no view to load into.
        if (adView != null) {
            loadAdManager(adView, request, adUnitId);
        }
    }

    private void loadAdManager(final AdManagerAdView adView, final AdManagerAdRequest request, final String adUnitId) {
        AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s) start request ad manager...", adUnitId);
        // A new listener replaces the previous one on every load; each callback logs, then hops to
        // the main thread before touching the listener.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdClicked)", adUnitId);
                runOnMain(this::notifyClicked);
            }

            @Override
            public void onAdClosed() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdClosed)", adUnitId);
                runOnMain(this::notifyClosed);
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError error) {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", adUnitId, error.getMessage());
                runOnMain(() -> notifyFailed(error));
            }

            @Override
            public void onAdImpression() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdImpression)", adUnitId);
                runOnMain(this::notifyImpression);
            }

            @Override
            public void onAdLoaded() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdLoaded, view=%s)", adUnitId, adView);
                runOnMain(() -> notifyLoaded(adView));
            }

            @Override
            public void onAdOpened() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdOpened)", adUnitId);
                runOnMain(this::notifyOpened);
            }

            @Override
            public void onAdSwipeGestureClicked() {
                AdsLog.iTag("BannerLoader", "Ad(adUnitId=%s, callback=onAdSwipeGestureClicked)", adUnitId);
            }

            private void notifyClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            private void notifyClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            private void notifyFailed(final LoadAdError error) {
                // Resetting loadTime to 0 marks that no ad is currently loaded.
                loadTime = 0;
                if (listener != null) {
                    listener.onAdLoadFailed(AdsError.createGoogleAdError(error.getMessage()));
                }
            }

            private void notifyImpression() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            private void notifyLoaded(final AdManagerAdView adView) {
                // Records the wall-clock time of the last successful load; stays 0 until the first
                // success.
                loadTime = System.currentTimeMillis();
                // Skips the loaded callback if destroy ran between the SDK callback and this
                // posted task.
                if (listener != null && BannerLoader.this.adView != null) {
                    listener.onAdLoadSuccess(adView);
                }
            }

            private void notifyOpened() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        adView.loadAd(request);
    }

    private void runOnMain(final Runnable command) {
        TaskManager.getInstance().runMainThread(command);
    }

    /**
     * Listener is cleared first so callbacks already posted to the main thread find it null and do
     * nothing; the view is then destroyed and dropped, so a later load builds a new one.
     */
    public void destroy() {
        listener = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }
}
