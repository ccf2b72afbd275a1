package org.tellevo.ads.core.ad.media;

/**
 * The app's video player that media ads are played on: the SDK loads, plays, pauses and stops the
 * ad's media, and the player reports back through its callbacks.
 */
public interface MediaAdPlayer {

    void addCallback(MediaAdPlayerCallback callback);

    void removeCallback(MediaAdPlayerCallback callback);

    MediaProgressUpdate getAdProgress();

    int getVolume();

    /**
     * Each control call names the MediaAdInfo it applies to, matched by identity because
     * MediaAdInfo keeps Object's equals.
     */
    void loadAd(MediaAdInfo adInfo);

    void playAd(MediaAdInfo adInfo);

    void pauseAd(MediaAdInfo adInfo);

    void stopAd(MediaAdInfo adInfo);

    void release();

    interface MediaAdPlayerCallback {

        void onAdProgress(MediaAdInfo adInfo, MediaProgressUpdate progressUpdate);

        void onBuffering(MediaAdInfo adInfo);

        /**
         * Carries no MediaAdInfo because it concerns the app's content, not one ad.
         */
        void onContentComplete();

        void onEnded(MediaAdInfo adInfo);

        void onError(MediaAdInfo adInfo);

        void onLoaded(MediaAdInfo adInfo);

        void onPause(MediaAdInfo adInfo);

        void onPlay(MediaAdInfo adInfo);

        void onResume(MediaAdInfo adInfo);

        void onVolumeChanged(MediaAdInfo adInfo, int percentage);
    }
}
