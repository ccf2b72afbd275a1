package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.Map;

import org.json.JSONObject;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Loads one native ad per call, optionally after a prebid round; the listener from the latest
 * build receives all results.
 */
public final class NativeLoader {

    private NativeAdListener listener;

    public void load(Context context, String adUnitId, boolean requestAdServer, boolean startMuted, AdCallback callback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s) start request...", adUnitId);
        // optionally ask the ad server first; its bid may add a custom format id and cache id targeting
        if (requestAdServer) {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s) start request ad server...", adUnitId);
            AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.NATIVE, 0, 0, request, bidJson -> onBidResponse(request, adUnitId, context, startMuted, callback, bidJson));
        } else {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s) skipping request ad server", adUnitId);
            requestAd(context, request, adUnitId, null, startMuted, callback);
        }

    }

    private void onBidResponse(AdManagerAdRequest request, String adUnitId, Context context, boolean startMuted, AdCallback callback, JSONObject bidJson) {
        Bid bid = Bid.parse(bidJson);
        String customFormatId = null;
        // Targeting and a custom format id are added only for a native bid with markup; otherwise
        // the plain request still goes out.
        if (bid != null && bid.getAdm() != null && bid.getFormat() == BidImpression.ImpressionFormat.NATIVE) {
            customFormatId = getCustomFormatId(bid);
            // The markup is cached; the cache id returned here is sent as targeting so the served
            // custom format ad can echo it back under the same key.
            String cacheId = NativeAdCache.getInstance().saveId(bid.getAdm());
            request.getCustomTargeting().putString("ba_app_cache_id", cacheId);
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, customTargeting=%s)", adUnitId, request.getCustomTargeting());
        }
        requestAd(context, request, adUnitId, customFormatId, startMuted, callback);
    }

    private void requestAd(Context context, AdManagerAdRequest request, String adUnitId, String customFormatId, boolean startMuted, AdCallback callback) {
        final AdLoader adLoader = buildAdLoader(context, adUnitId, customFormatId, startMuted, callback);
        adLoader.loadAd(request);
    }

    private String getCustomFormatId(Bid bid) {
        // Only a String value is accepted; a missing key or any other type yields null and no
        // custom format is registered.
        final Map<?, ?> map = bid.getExt().getMap();
        if (map.containsKey("custom_format_id") && map.get("custom_format_id") instanceof String) {
            return (String) map.get("custom_format_id");
        }
        return null;
    }

    private AdLoader buildAdLoader(Context context, String adUnitId, String customFormatId, boolean startMuted, AdCallback callback) {
        final NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setRequestMultipleImages(false);
        nativeAdOptionsBuilder.setReturnUrlsForImageAssets(false);
        final VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
        videoBuilder.setStartMuted(startMuted);
        nativeAdOptionsBuilder.setVideoOptions(videoBuilder.build());
        // native placement
        nativeAdOptionsBuilder.setAdChoicesPlacement(1);
        nativeAdOptionsBuilder.setMediaAspectRatio(1);

        final AdLoader.Builder loader = new AdLoader.Builder(context, adUnitId);
        // Each build replaces the stored listener without releasing the previous one, so an
        // earlier in-flight load can still deliver to its own callback.
        this.listener = new NativeAdListener(adUnitId, callback);
        // A blank id registers no custom format handler, leaving only regular native ads
        // deliverable.
        if (StringUtils.isNotBlank(customFormatId)) {
            AdsLog.dTag("NativeLoader", "native set custom format id: %s", customFormatId);
            loader.forCustomFormatAd(customFormatId, listener, null);
        }
        return loader
            .forNativeAd(listener)
            .withAdListener(listener)
            .withNativeAdOptions(nativeAdOptionsBuilder.build()).build();
    }

    /**
     * Detaches the callback so late SDK events are dropped; the loader can be reused because the
     * next build creates a fresh listener.
     */
    public void destroy() {
        if (this.listener != null) {
            this.listener.release();
            this.listener = null;
        }
    }

    /**
     * Bridges SDK events to one AdCallback on the main thread; every dispatch checks for null
     * because release may clear the callback at any time.
     */
    private static class NativeAdListener extends AdListener implements NativeAd.OnNativeAdLoadedListener, NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
        private AdCallback callback;
        private final String adUnitId;

        public NativeAdListener(String adUnitId, AdCallback callback) {
            this.callback = callback;
            this.adUnitId = adUnitId;
        }

        private void dispatchNativeAd(NativeAd nativeAd) {
            if (this.callback != null) {
                this.callback.onAdLoaded(nativeAd);
            }
        }

        private void dispatchAdClicked() {
            if (this.callback != null) {
                this.callback.onAdClicked();
            }
        }

        private void dispatchAdClosed() {
            if (this.callback != null) {
                this.callback.onAdClosed();
            }
        }

        private void dispatchAdImpression() {
            if (this.callback != null) {
                this.callback.onAdImpression();
            }
        }

        private void dispatchAdOpened() {
            if (this.callback != null) {
                this.callback.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onAdClicked)", this.adUnitId);
            runOnMainThread(this::dispatchAdClicked);
        }

        @Override
        public void onAdClosed() {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onAdClosed)", this.adUnitId);
            runOnMainThread(this::dispatchAdClosed);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onAdFailedToLoad, error=%s)", this.adUnitId, loadAdError.getMessage());
            runOnMainThread(() -> this.dispatchLoadError(loadAdError));
        }

        @Override
        public void onAdImpression() {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onAdImpression)", this.adUnitId);
            runOnMainThread(this::dispatchAdImpression);
        }

        @Override
        public void onAdOpened() {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onAdOpened)", this.adUnitId);
            runOnMainThread(this::dispatchAdOpened);
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onNativeAdLoaded)", this.adUnitId);
            runOnMainThread(() -> this.dispatchNativeAd(nativeAd));
        }

        private void dispatchLoadError(LoadAdError loadAdError) {
            if (this.callback != null) {
                this.callback.onAdFailed(AdsError.createGoogleAdError(loadAdError.getMessage()));
            }
        }

        private void handleCustomFormatAd(NativeCustomFormatAd nativeCustomFormatAd) {
            final CharSequence text = nativeCustomFormatAd.getText("ba_app_cache_id");
            AdsLog.iTag("NativeLoader", "Ad(adUnitId=%s, callback=onCustomFormatAdLoaded, cacheId=%s)", this.adUnitId, text);
            // A null cache id becomes the text "null" through String.valueOf, so the lookup still
            // runs and normally finds nothing.
            ServerNativeAd serverAd = ServerNativeAd.fromCacheId(String.valueOf(text));
            runOnMainThread(() -> dispatchCustomFormatResult(serverAd, text));
        }

        /**
         * A lookup miss reports no-fill instead of a load failure; with no callback nothing is
         * reported.
         */
        private void dispatchCustomFormatResult(ServerNativeAd serverAd, CharSequence text) {
            if (serverAd != null && this.callback != null) {
                // The holder gets the callback before it is delivered, so its later events go to
                // the same receiver.
                serverAd.setAdCallback(this.callback);
                AdsLog.iTag("NativeLoader", "NativeCustomFormatAd.onAdLoadSuccess(cacheId=%s), listener=%s", text, this.callback);
                this.callback.onAdServerLoaded(serverAd);
            } else if (serverAd == null && this.callback != null) {
                AdsLog.iTag("NativeLoader", "NativeCustomFormatAd.onAdLoadFailure(cacheId=%s), listener=%s", text, this.callback);
                this.callback.onAdFailed(AdsError.createAdNotFillError());
            }
        }

        public void release() {
            this.callback = null;
        }

        private static void runOnMainThread(Runnable runnable) {
            TaskManager.getInstance().runMainThread(runnable);
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
            // The cache lookup runs on a worker thread and only the result dispatch returns to the
            // main thread.
            TaskManager.getInstance().runWorkThread(() -> handleCustomFormatAd(nativeCustomFormatAd));
        }
    }

}
