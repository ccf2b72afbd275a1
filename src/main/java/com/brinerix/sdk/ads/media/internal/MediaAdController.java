package com.brinerix.sdk.ads.media.internal;

import android.content.Context;
import android.view.ViewGroup;

import com.brinerix.sdk.ads.BeesMediaAd;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.utils.StringUtils;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaContentProgressProvider;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

/**
 * Loads the ad of one ad tag URL through IMA and plays it on the app's {@link MediaAdPlayer}
 * (wrapped in a {@link GoogleVideoAdPlayer}), reporting to the internal listeners on the main
 * thread. The options are the ads_media_* keys that MediaAdLoaderImpl puts in its map.
 */
public final class MediaAdController {

    private static final String TAG = "MediaAdController";

    private final Context context;
    private final String adTagUrl;
    private final Map<String, Object> options;

    private InternalAdListener adListener;
    private InternalDisplayListener displayListener;
    private InternalEventListener eventListener;

    private AdsLoader adsLoader;
    private AdsManager adsManager;
    /** True from the ads manager's load until all its ads completed, an error, or release. */
    private boolean ready;

    public MediaAdController(final Context context, final String adTagUrl, final Map<String, Object> options) {
        this.context = context;
        this.adTagUrl = adTagUrl;
        this.options = options;
    }

    public void setInternalAdListener(final InternalAdListener listener) {
        this.adListener = listener;
    }

    public void setInternalDisplayListener(final InternalDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setInternalEventListener(final InternalEventListener listener) {
        this.eventListener = listener;
    }

    public String getAdTagUrl() {
        return this.adTagUrl;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Requests the ad tag; the ad plays on the player as soon as IMA reports it loaded.
     */
    public void loadAd(final ViewGroup adContainer, final MediaAdPlayer mediaPlayer) {
        // The container is checked first, so with both null the error names the container.
        if (adContainer == null || mediaPlayer == null) {
            AdsLog.eTag(TAG, "loadAd(adTagUrl=%s): container=%s, player=%s", this.adTagUrl, adContainer, mediaPlayer);
            if (this.adListener != null) {
                this.adListener.onAdLoadFailed(adContainer == null ? AdsError.createAdContainerViewError() : AdsError.createMediaPlayerError());
            }
            return;
        }
        final ImaSdkFactory factory = ImaSdkFactory.getInstance();
        final ImaSdkSettings settings = factory.createImaSdkSettings();
        // Options are read by key with instanceof checks, so a missing key or a value of the wrong
        // type keeps the IMA default instead of throwing.
        final Object language = this.options.get("ads_media_language");
        if (language instanceof String && StringUtils.isNotBlank((String) language)) {
            settings.setLanguage((String) language);
        }
        // The settings go out before the loader is made from them, so changes made by the listener
        // take effect.
        if (this.eventListener != null) {
            this.eventListener.onAdsSetting(settings);
        }

        final AdDisplayContainer displayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer, new GoogleVideoAdPlayer(mediaPlayer));
        this.adsLoader = factory.createAdsLoader(this.context, settings, displayContainer);
        // Both listeners must be in place before requestAds below, or a fast result would have no
        // receiver.
        this.adsLoader.addAdErrorListener(this::onAdError);
        this.adsLoader.addAdsLoadedListener(event -> onAdsManagerLoaded(factory, event.getAdsManager()));

        final AdsRequest request = factory.createAdsRequest();
        request.setAdTagUrl(this.adTagUrl);
        request.setAdWillPlayMuted(flag("ads_media_muted", false));
        final Object timeout = this.options.get("ads_media_timeout");
        // Only a positive Integer is used: 5000 sets a 5000 ms timeout, while 0, -1 or a Long keep
        // the IMA default.
        if (timeout instanceof Integer && (Integer) timeout > 0) {
            request.setVastLoadTimeout((Integer) timeout);
        }
        final Object provider = this.options.get("ads_media_content_progress");
        if (provider instanceof MediaContentProgressProvider) {
            // Each time IMA calls this, the app provider is asked and its times are copied into a
            // new VideoProgressUpdate.
            request.setContentProgressProvider(() -> {
                final MediaProgressUpdate update = ((MediaContentProgressProvider) provider).getContentProgress();
                return new VideoProgressUpdate(update.getCurrentTimeMs(), update.getDurationMs());
            });
        }
        // The request is handed out after every option is set, so the listener sees the final
        // values and can override them.
        if (this.eventListener != null) {
            this.eventListener.onAdsRequest(request);
        }
        AdsLog.dTag(TAG, "requestAds(adTagUrl=%s)", this.adTagUrl);
        this.adsLoader.requestAds(request);
    }

    public void release() {
        AdsLog.dTag(TAG, "release(adTagUrl=%s)", this.adTagUrl);
        // ready is cleared first. The manager is destroyed before the loader is released, and both
        // are nulled, so a second release only logs.
        this.ready = false;
        if (this.adsManager != null) {
            this.adsManager.destroy();
            this.adsManager = null;
        }
        if (this.adsLoader != null) {
            this.adsLoader.release();
            this.adsLoader = null;
        }
    }

    /**
     * Playback does not start here; it starts on the manager's LOADED event in onAdEvent.
     */
    private void onAdsManagerLoaded(final ImaSdkFactory factory, final AdsManager manager) {
        this.adsManager = manager;
        // Set before init and before onAdLoadSuccess, so isReady is already true inside that
        // callback.
        this.ready = true;
        manager.addAdErrorListener(this::onAdError);
        manager.addAdEventListener(event -> onAdEvent(manager, event));

        final AdsRenderingSettings rendering = factory.createAdsRenderingSettings();
        rendering.setEnablePreloading(flag("ads_media_preload", true));
        // With both flags false the set stays empty, and neither countdown nor attribution label
        // is shown.
        final Set<UiElement> uiElements = new HashSet<>();
        if (flag("ads_media_countdown", true)) {
            uiElements.add(UiElement.COUNTDOWN);
        }
        if (flag("ads_media_label", true)) {
            uiElements.add(UiElement.AD_ATTRIBUTION);
        }
        rendering.setUiElements(uiElements);
        // The rendering settings go out before init uses them, so the listener's changes apply.
        if (this.eventListener != null) {
            this.eventListener.onAdsRender(rendering);
        }
        manager.init(rendering);
        if (this.adListener != null) {
            this.adListener.onAdLoadSuccess(new BeesMediaAd(manager));
        }
    }

    /**
     * An error before the ads manager loaded fails the load; after it, the display.
     */
    private void onAdError(final AdErrorEvent event) {
        final AdsError error = AdsError.createGoogleAdError(event.getError().getMessage());
        AdsLog.eTag(TAG, "onAdError(adTagUrl=%s): %s", this.adTagUrl, error);
        // adsManager is null until onAdsManagerLoaded, so this branch marks errors before that
        // point.
        if (this.adsManager == null) {
            if (this.adListener != null) {
                this.adListener.onAdLoadFailed(error);
            }
            return;
        }
        // A playback error clears ready, and the load is not reported failed a second time.
        this.ready = false;
        if (this.displayListener != null) {
            this.displayListener.onAdDisplayFailed(error);
        }
    }

    private void onAdEvent(final AdsManager manager, final AdEvent event) {
        final AdEvent.AdEventType type = event.getType();
        AdsLog.dTag(TAG, "onAdEvent(adTagUrl=%s): %s", this.adTagUrl, type);
        // Every event, LOADED included, reaches the event listener before any other handling.
        if (this.eventListener != null) {
            this.eventListener.onEvent(event);
        }
        // LOADED starts playback at once and reaches no other listener.
        if (type == AdEvent.AdEventType.LOADED) {
            manager.start();
            return;
        }
        // ready is cleared before onAdHidden and onAdAllCompleted run, so isReady is false inside
        // both.
        if (type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            this.ready = false;
        }
        // STARTED and ALL_ADS_COMPLETED reach the display listener first, then the ad listener
        // below.
        if (this.displayListener != null && type == AdEvent.AdEventType.STARTED) {
            this.displayListener.onAdDisplayed();
        } else if (this.displayListener != null && type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            this.displayListener.onAdHidden();
        }
        // Read once into a local, so the switch uses one listener even if it is replaced during a
        // callback.
        final InternalAdListener listener = this.adListener;
        if (listener == null) {
            return;
        }
        switch (type) {
            case CONTENT_PAUSE_REQUESTED:
                listener.onContentPause();
                break;
            case STARTED:
                listener.onAdStarted();
                break;
            case AD_PROGRESS:
                // The progress is read from the manager when the event arrives, not taken from the
                // event.
                final VideoProgressUpdate progress = manager.getAdProgress();
                listener.onAdProgress(progress.getCurrentTimeMs(), progress.getDurationMs());
                break;
            case PAUSED:
                listener.onAdPaused();
                break;
            case RESUMED:
                listener.onAdResumed();
                break;
            case CLICKED:
                listener.onAdClicked();
                break;
            case TAPPED:
                listener.onAdTapped();
                break;
            case SKIPPED:
                listener.onAdSkipped();
                break;
            case COMPLETED:
                listener.onAdCompleted();
                break;
            case CONTENT_RESUME_REQUESTED:
                listener.onContentResume();
                break;
            case ALL_ADS_COMPLETED:
                listener.onAdAllCompleted();
                break;
            // Any other type reaches only the event listener.
            default:
                break;
        }
    }

    /**
     * Only a Boolean counts: the string "false" or a missing key gives the fallback.
     */
    private boolean flag(final String key, final boolean fallback) {
        final Object value = this.options.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }
}
