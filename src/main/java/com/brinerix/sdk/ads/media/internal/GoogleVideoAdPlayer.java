package com.brinerix.sdk.ads.media.internal;

import android.text.TextUtils;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.utils.StringUtils;
import org.tellevo.ads.core.ad.media.MediaAdInfo;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

/**
 * Adapts a MediaAdPlayer to the IMA VideoAdPlayer interface by keeping two lookup maps that pair
 * each AdMediaInfo with the MediaAdInfo created for it.
 */
public class GoogleVideoAdPlayer implements VideoAdPlayer {

    private static final String TAG = "GoogleVideoAdPlayer";

    private final MediaAdPlayer mediaPlayer;
    /**
     * Keyed by the decimal hashCode of the MediaAdInfo, used to translate player callbacks back to
     * IMA objects.
     */
    private final Map<String, AdMediaInfo> adInfoByKey = new HashMap<>();
    /**
     * Keyed by the decimal hashCode of the AdMediaInfo, used to translate IMA commands into player
     * calls.
     */
    private final Map<String, MediaAdInfo> mediaInfoByKey = new HashMap<>();
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();

    public GoogleVideoAdPlayer(final MediaAdPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Single bridge callback registered on the media player; events for media this adapter never
     * loaded map to null and are dropped.
     */
    private final MediaAdPlayer.MediaAdPlayerCallback playerCallback = new MediaAdPlayer.MediaAdPlayerCallback() {

        @Override
        public void onAdProgress(final MediaAdInfo adInfo, final MediaProgressUpdate progressUpdate) {
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            // Progress is rebuilt as a VideoProgressUpdate from the same millisecond values for
            // each registered IMA callback.
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onAdProgress(mediaInfo, new VideoProgressUpdate(progressUpdate.getCurrentTimeMs(), progressUpdate.getDurationMs()));
            }
        }

        @Override
        public void onBuffering(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onBuffering: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onBuffering(mediaInfo);
            }
        }

        @Override
        public void onContentComplete() {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onContentComplete");
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onContentComplete();
            }
        }

        @Override
        public void onEnded(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onEnded: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onEnded(mediaInfo);
            }
        }

        @Override
        public void onError(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onError: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onError(mediaInfo);
            }
        }

        @Override
        public void onLoaded(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onLoaded: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onLoaded(mediaInfo);
            }
        }

        @Override
        public void onPause(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onPause: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onPause(mediaInfo);
            }
        }

        @Override
        public void onPlay(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onPlay: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onPlay(mediaInfo);
            }
        }

        @Override
        public void onResume(final MediaAdInfo adInfo) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onResume: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onResume(mediaInfo);
            }
        }

        @Override
        public void onVolumeChanged(final MediaAdInfo adInfo, final int percentage) {
            AdsLog.iTag(TAG, "Bees.MediaAdPlayer.onVolumeChanged: %s", adInfo);
            final AdMediaInfo mediaInfo = toAdMediaInfo(adInfo);
            if (mediaInfo == null) {
                return;
            }
            for (final VideoAdPlayerCallback callback : callbacks) {
                callback.onVolumeChanged(mediaInfo, percentage);
            }
        }

    };

    @Override
    public void addCallback(final VideoAdPlayerCallback callback) {
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.addCallback: %s", callback);
        // The bridge callback is re-registered with the player on every add, so whether it is
        // added more than once depends on the player's own handling.
        this.callbacks.add(callback);
        this.mediaPlayer.addCallback(this.playerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        final MediaProgressUpdate update = this.mediaPlayer.getAdProgress();
        return new VideoProgressUpdate(update.getCurrentTimeMs(), update.getDurationMs());
    }

    @Override
    public int getVolume() {
        return this.mediaPlayer.getVolume();
    }

    /**
     * A blank URL makes this a no-op: nothing is mapped or loaded, so later play, pause or stop
     * calls for that media are ignored too.
     */
    @Override
    public void loadAd(final AdMediaInfo adMediaInfo, final AdPodInfo adPodInfo) {
        final String adUrl = adMediaInfo.getUrl();
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.loadAd: %s, adPodInfo: %s, url: %s", adMediaInfo, adPodInfo, adUrl);
        if (StringUtils.isNotBlank(adUrl)) {
            final MediaAdInfo mediaAdInfo = new MediaAdInfo(adUrl);
            // Both directions are stored on load; entries are never removed, so the maps grow with
            // each loaded ad for the life of this adapter.
            this.adInfoByKey.put(String.format(Locale.ENGLISH, "%d", mediaAdInfo.hashCode()), adMediaInfo);
            this.mediaInfoByKey.put(String.format(Locale.ENGLISH, "%d", adMediaInfo.hashCode()), mediaAdInfo);
            this.mediaPlayer.loadAd(mediaAdInfo);
        }
    }

    @Override
    public void pauseAd(final AdMediaInfo adMediaInfo) {
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.pauseAd: %s", adMediaInfo);
        if (StringUtils.isNotBlank(adMediaInfo.getUrl())) {
            final MediaAdInfo mediaAdInfo = toMediaAdInfo(adMediaInfo);
            if (mediaAdInfo != null) {
                this.mediaPlayer.pauseAd(mediaAdInfo);
            }
        }
    }

    @Override
    public void playAd(final AdMediaInfo adMediaInfo) {
        final String adUrl = adMediaInfo.getUrl();
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.playAd: %s, url: %s", adMediaInfo, adUrl);
        if (StringUtils.isNotBlank(adUrl)) {
            final MediaAdInfo mediaAdInfo = toMediaAdInfo(adMediaInfo);
            if (mediaAdInfo != null) {
                this.mediaPlayer.playAd(mediaAdInfo);
            }
        }
    }

    @Override
    public void release() {
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.release");
        this.mediaPlayer.release();
    }

    @Override
    public void removeCallback(final VideoAdPlayerCallback callback) {
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.removeCallback: %s", callback);
        // The bridge is removed from the player on every removal, even if other IMA callbacks are
        // still registered in the list.
        this.callbacks.remove(callback);
        this.mediaPlayer.removeCallback(this.playerCallback);
    }

    @Override
    public void stopAd(final AdMediaInfo adMediaInfo) {
        AdsLog.iTag(TAG, "Google.VideoAdPlayer.stopAd: %s", adMediaInfo);
        if (StringUtils.isNotBlank(adMediaInfo.getUrl())) {
            final MediaAdInfo mediaAdInfo = toMediaAdInfo(adMediaInfo);
            if (mediaAdInfo != null) {
                this.mediaPlayer.stopAd(mediaAdInfo);
            }
        }
    }

    /**
     * Returns null for null input or for media never passed to loadAd, so the calling command is
     * skipped.
     */
    private MediaAdInfo toMediaAdInfo(final AdMediaInfo adMediaInfo) {
        if (adMediaInfo == null) {
            return null;
        }
        final String key = String.format(Locale.ENGLISH, "%d", adMediaInfo.hashCode());
        // String.format of an int always produces digits, so this emptiness check never returns
        // early.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.mediaInfoByKey.get(key);
    }

    /**
     * Reverse lookup using the MediaAdInfo hashCode; this only matches if the player reports the
     * same instance, or an equal-hash one, that loadAd created.
     */
    private AdMediaInfo toAdMediaInfo(final MediaAdInfo mediaAdInfo) {
        if (mediaAdInfo == null) {
            return null;
        }
        final String key = String.format(Locale.ENGLISH, "%d", mediaAdInfo.hashCode());
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.adInfoByKey.get(key);
    }

}
