package com.brinerix.sdk.ads;

import android.view.ViewGroup;

import com.brinerix.sdk.ads.media.internal.InternalAdListener;
import com.brinerix.sdk.ads.media.internal.InternalDisplayListener;
import com.brinerix.sdk.ads.media.internal.InternalEventListener;
import com.brinerix.sdk.ads.media.internal.MediaAdController;
import com.brinerix.sdk.listener.BeesMediaAdEventListener;
import com.brinerix.sdk.listener.BeesMediaAdListener;
import com.brinerix.sdk.listener.BeesMediaAdOptionsCallback;

import java.util.HashMap;
import java.util.Map;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.core.AdsUtils;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;

/**
 * {@link BeesMediaAdLoader} that forwards the callbacks of a {@link MediaAdController} to the
 * listeners set on it.
 */
public final class MediaAdLoaderImpl extends BeesMediaAdLoader {

    private static final String TAG = "BeesMediaAdLoader";

    /**
     * Receives the data and playback callbacks; may stay null, in which case every matching
     * forwarded callback is dropped after logging.
     */
    private BeesMediaAdListener adListener;          // 数据回调
    private BeesMediaAdEventListener eventListener; // 事件回调
    private BeesMediaAdOptionsCallback optionsCallback;  // 设置回调
    /**
     * Created once in the constructor and never replaced, so every public method delegates to the
     * same controller until destroy releases it.
     */
    private final MediaAdController controller;     // 控制器

    /**
     * Validates the builder before anything else, so a missing context or an empty tag URL fails
     * here instead of inside the controller.
     */
    MediaAdLoaderImpl(final Builder builder) {
        AdsUtils.checkNotNull(builder.context, "Context cannot be null.");
        AdsUtils.checkNotEmpty(builder.adTagUrl, "AdTagUrl cannot be null.");
        AdsLog.dTag(TAG, "Ad(context=%s, adTagUrl=%s)", builder.context, builder.adTagUrl);

        // Builder options reach the controller only as this string-keyed map; a key renamed here
        // without the matching change on the reading side is silently ignored.
        final Map<String, Object> params = new HashMap<>();
        params.put("ads_media_language", builder.language);
        params.put("ads_media_timeout", builder.timeout);
        params.put("ads_media_muted", builder.muted);
        params.put("ads_media_preload", builder.preload);
        params.put("ads_media_countdown", builder.countdown);
        params.put("ads_media_label", builder.label);
        params.put("ads_media_content_progress", builder.contentProgress);
        this.controller = new MediaAdController(builder.context, builder.adTagUrl, params);
        // A single forwarder serves all three internal listener roles, so each controller callback
        // is relayed to whichever public listener is set at the moment it fires.
        final ListenerForwarder forwarder = new ListenerForwarder();
        this.controller.setInternalAdListener(forwarder);
        this.controller.setInternalDisplayListener(forwarder);
        this.controller.setInternalEventListener(forwarder);
    }

    /**
     * Detaches the forwarder before releasing the controller, so callbacks raised during or after
     * release reach no public listener.
     */
    @Override
    public void destroy() {
        AdsLog.dTag(TAG, "Ad(adTagUrl=%s) start destroy...", this.getAdTagUrl());
        // Only the options callback is cleared here; the ad and event listener fields keep their
        // references, but with the forwarder detached they receive nothing more.
        this.optionsCallback = null;
        this.controller.setInternalAdListener(null);
        this.controller.setInternalDisplayListener(null);
        this.controller.setInternalEventListener(null);
        this.controller.release();
    }

    /**
     * Loading is fully delegated; the container and player are passed through unchecked.
     */
    @Override
    public void loadAd(final ViewGroup adContainer, final MediaAdPlayer mediaPlayer) {
        AdsLog.dTag(TAG, "Ad(adTagUrl=%s) start loading...", this.getAdTagUrl());
        this.controller.loadAd(adContainer, mediaPlayer);
    }

    @Override
    public void setAdEventListener(final BeesMediaAdEventListener listener) {
        AdsLog.dTag(TAG, "setEventListener=Ad(adTagUrl=%s, listener=%s)", this.getAdTagUrl(), listener);
        this.eventListener = listener;
    }

    @Override
    public void setAdListener(final BeesMediaAdListener listener) {
        AdsLog.dTag(TAG, "setAdListener=Ad(adTagUrl=%s, listener=%s)", this.getAdTagUrl(), listener);
        this.adListener = listener;
    }

    @Override
    public void setAdOptionsCallback(final BeesMediaAdOptionsCallback callback) {
        AdsLog.dTag(TAG, "setOptionsCallback=Ad(adTagUrl=%s, callback=%s)", this.getAdTagUrl(), callback);
        this.optionsCallback = callback;
    }

    @Override
    public String getAdTagUrl() {
        return this.controller.getAdTagUrl();
    }

    @Override
    public boolean isReady() {
        return this.controller.isReady();
    }

    /**
     * Relays controller callbacks to the public listeners; every method logs first and then
     * forwards only when the target listener is non-null, so a listener set later misses earlier
     * events.
     */
    private final class ListenerForwarder implements InternalAdListener, InternalDisplayListener, InternalEventListener {

        @Override
        public void onAdAllCompleted() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdAllCompleted(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdAllCompleted();
            }
        }

        @Override
        public void onAdClicked() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdClicked(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdClicked();
            }
        }

        @Override
        public void onAdCompleted() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdCompleted(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdCompleted();
            }
        }

        @Override
        public void onAdLoadFailed(final AdsError error) {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdLoadFailed(adTagUrl=%s, error=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), error, MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdLoadFailed(error);
            }
        }

        @Override
        public void onAdLoadSuccess(final BeesMediaAd mediaAd) {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdLoadSuccess(ad=%s, listener=%s)", mediaAd, MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdLoadSuccess(mediaAd);
            }
        }

        @Override
        public void onAdPaused() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdPaused(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdPaused();
            }
        }

        @Override
        public void onAdProgress(final long currentTime, final long duration) {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdProgress(adTagUrl=%s, progress=%s, duration=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), currentTime, duration, MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdProgress(currentTime, duration);
            }
        }

        @Override
        public void onAdResumed() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdResumed(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdResumed();
            }
        }

        @Override
        public void onAdSkipped() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdSkipped(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdSkipped();
            }
        }

        @Override
        public void onAdStarted() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdStarted(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdStarted();
            }
        }

        @Override
        public void onAdTapped() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdTapped(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdTapped();
            }
        }

        /**
         * Displayed is only logged and never reaches any public listener.
         */
        @Override
        public void onAdDisplayed() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdDisplayed(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
        }

        /**
         * A display failure is reported to the ad listener as onAdError rather than as a load
         * failure, so callers can tell it apart from onAdLoadFailed.
         */
        @Override
        public void onAdDisplayFailed(final AdsError error) {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdDisplayFailed(adTagUrl=%s, error=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), error, MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onAdError(error);
            }
        }

        /**
         * Hidden is only logged and never forwarded.
         */
        @Override
        public void onAdHidden() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onAdHidden(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
        }

        /**
         * The three options hooks pass untyped objects straight to the options callback, which is
         * expected to cast them itself.
         */
        @Override
        public void onAdsSetting(final Object imaSdkSettings) {
            AdsLog.dTag(TAG, "BeesMediaOptionsCallback.onAdsSetting(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.optionsCallback);
            if (MediaAdLoaderImpl.this.optionsCallback != null) {
                MediaAdLoaderImpl.this.optionsCallback.onAdsSetting(imaSdkSettings);
            }
        }

        @Override
        public void onAdsRequest(final Object imaAdsRequest) {
            AdsLog.dTag(TAG, "BeesMediaOptionsCallback.onAdsRequest(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.optionsCallback);
            if (MediaAdLoaderImpl.this.optionsCallback != null) {
                MediaAdLoaderImpl.this.optionsCallback.onAdsRequest(imaAdsRequest);
            }
        }

        @Override
        public void onAdsRender(final Object imaAdsRenderingSettings) {
            AdsLog.dTag(TAG, "BeesMediaOptionsCallback.onAdsRender(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.optionsCallback);
            if (MediaAdLoaderImpl.this.optionsCallback != null) {
                MediaAdLoaderImpl.this.optionsCallback.onAdsRender(imaAdsRenderingSettings);
            }
        }

        /**
         * Raw events go to the separate event listener, not to the ad listener.
         */
        @Override
        public void onEvent(final Object imaEvent) {
            AdsLog.dTag(TAG, "BeesMediaAdEventListener.onEvent(adTagUrl=%s, event=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), imaEvent, MediaAdLoaderImpl.this.eventListener);
            if (MediaAdLoaderImpl.this.eventListener != null) {
                MediaAdLoaderImpl.this.eventListener.onEvent(imaEvent);
            }
        }

        @Override
        public void onContentPause() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onContentPause(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onContentPause();
            }
        }

        @Override
        public void onContentResume() {
            AdsLog.dTag(TAG, "BeesMediaAdListener.onContentResume(adTagUrl=%s, listener=%s)", MediaAdLoaderImpl.this.getAdTagUrl(), MediaAdLoaderImpl.this.adListener);
            if (MediaAdLoaderImpl.this.adListener != null) {
                MediaAdLoaderImpl.this.adListener.onContentResume();
            }
        }

    }

}
