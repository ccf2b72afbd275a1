package com.brinerix.sdk.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.brinerix.sdk.listener.BeesMediaAdEventListener;
import com.brinerix.sdk.listener.BeesMediaAdListener;
import com.brinerix.sdk.listener.BeesMediaAdOptionsCallback;

import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaContentProgressProvider;

/**
 * Loads a media (video) ad from an ad tag URL and plays it on the app's {@link MediaAdPlayer}.
 * Made by its {@link Builder}.
 */
public abstract class BeesMediaAdLoader {

    /**
     * In MediaAdController a null container or player fails the load through the listener rather
     * than throwing.
     */
    public abstract void loadAd(ViewGroup adContainer, MediaAdPlayer mediaPlayer);

    public abstract void setAdEventListener(BeesMediaAdEventListener listener);

    public abstract void setAdListener(BeesMediaAdListener listener);

    public abstract void setAdOptionsCallback(BeesMediaAdOptionsCallback callback);

    public abstract String getAdTagUrl();

    public abstract boolean isReady();

    public abstract void destroy();

    /**
     * Fields are package-private for MediaAdLoaderImpl. Defaults: preload, countdown and label on;
     * muted off; no language; timeout 0.
     */
    public static class Builder {

        final Context context;
        final String adTagUrl;
        String language;
        /** Ad tag load timeout in milliseconds; 0 keeps the IMA default. */
        int timeout;
        boolean muted;
        boolean preload = true;
        boolean countdown = true;
        boolean label = true;
        MediaContentProgressProvider contentProgress;

        public Builder(Context context, String adTagUrl) {
            this.context = context;
            this.adTagUrl = adTagUrl;
        }

        /**
         * MediaAdController ignores a language that is not a non-blank String, keeping the IMA
         * default.
         */
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * MediaAdController only applies a positive Integer, so 0 or a negative value keeps the
         * IMA default.
         */
        public Builder setLoadTimeout(int timeoutMs) {
            this.timeout = timeoutMs;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setCountdown(boolean countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setAdLabel(boolean label) {
            this.label = label;
            return this;
        }

        public Builder setContentProgressProvider(MediaContentProgressProvider provider) {
            this.contentProgress = provider;
            return this;
        }

        /**
         * Each call makes a new MediaAdLoaderImpl from this builder.
         */
        public BeesMediaAdLoader build() {
            return new MediaAdLoaderImpl(this);
        }
    }
}
