package com.tradplus.ads.brinerix;

import android.text.TextUtils;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.tellevo.ads.core.ad.media.MediaAdInfo;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

/**
 * Bridges the MediaAdPlayer calls of the ad core onto the app's IMA VideoAdPlayer, and maps the
 * player's AdMediaInfo events back to the MediaAdInfo that started them.
 */
public class BrinerixVideoAdPlayer implements MediaAdPlayer {

    private final String TAG = "BrinerixVideoAdPlayer";
    private final VideoAdPlayer videoAdPlayer;
    private final List<MediaAdPlayerCallback> adCallbacks = new ArrayList<>();
    /**
     * Keyed by the decimal string of an AdMediaInfo's hashCode; the player's callbacks use it to
     * find the MediaAdInfo they report on.
     */
    private final Map<String, MediaAdInfo> adMediaInfoMap = new HashMap<>();
    /**
     * Keyed by the decimal string of a MediaAdInfo's hashCode; play, pause and stop use it to find
     * the AdMediaInfo made in loadAd.
     */
    private final Map<String, AdMediaInfo> imaInfoMap = new HashMap<>();

    public BrinerixVideoAdPlayer(VideoAdPlayer videoAdPlayer) {
        this.videoAdPlayer = videoAdPlayer;
    }

    /**
     * The bridge is registered on the player with the first callback and taken off with the last.
     */
    @Override
    public void addCallback(MediaAdPlayerCallback callback) {
        Log.i(TAG, "addCallback: ");
        // Null and duplicate callbacks are ignored, so the size reaches 1 only on the first real
        // add.
        if (callback != null && !adCallbacks.contains(callback)) {
            adCallbacks.add(callback);
            if (adCallbacks.size() == 1) {
                videoAdPlayer.addCallback(videoAdPlayerCallback);
            }
        }
    }

    @Override
    public void removeCallback(MediaAdPlayerCallback callback) {
        Log.i(TAG, "removeCallback: ");
        // remove returns false for an unknown callback, so removing one never added leaves the
        // bridge registered.
        if (adCallbacks.remove(callback) && adCallbacks.isEmpty()) {
            videoAdPlayer.removeCallback(videoAdPlayerCallback);
        }
    }

    @Override
    public MediaProgressUpdate getAdProgress() {
        VideoProgressUpdate progress = videoAdPlayer.getAdProgress();
        // A null player progress becomes VIDEO_TIME_NOT_READY rather than a null result.
        if (progress == null) {
            return MediaProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new MediaProgressUpdate(progress.getCurrentTimeMs(), progress.getDurationMs());
    }

    @Override
    public int getVolume() {
        return videoAdPlayer.getVolume();
    }

    @Override
    public void loadAd(MediaAdInfo videoAd) {
        Log.i(TAG, "loadAd: " + videoAd);
        // Nothing is recorded for a null ad or an empty URL, so later play, pause and stop for it
        // do nothing.
        if (videoAd == null || TextUtils.isEmpty(videoAd.getUrl())) {
            return;
        }
        // A new AdMediaInfo is made on each call; loading the same MediaAdInfo again replaces its
        // imaInfoMap entry.
        AdMediaInfo adMediaInfo = new AdMediaInfo(videoAd.getUrl());
        // Both maps are filled before the player loads, so callbacks fired during the load resolve.
        adMediaInfoMap.put(adMediaInfo.hashCode() + "", videoAd);
        imaInfoMap.put(videoAd.hashCode() + "", adMediaInfo);
        videoAdPlayer.loadAd(adMediaInfo, null);
    }

    @Override
    public void playAd(MediaAdInfo videoAd) {
        AdMediaInfo adMediaInfo = toAdMediaInfo(videoAd);
        if (adMediaInfo != null) {
            videoAdPlayer.playAd(adMediaInfo);
        }
    }

    @Override
    public void pauseAd(MediaAdInfo videoAd) {
        AdMediaInfo adMediaInfo = toAdMediaInfo(videoAd);
        if (adMediaInfo != null) {
            videoAdPlayer.pauseAd(adMediaInfo);
        }
    }

    @Override
    public void stopAd(MediaAdInfo videoAd) {
        AdMediaInfo adMediaInfo = toAdMediaInfo(videoAd);
        if (adMediaInfo != null) {
            videoAdPlayer.stopAd(adMediaInfo);
        }
    }

    @Override
    public void release() {
        Log.i(TAG, "release: ");
        videoAdPlayer.release();
    }

    /**
     * The AdMediaInfo that loadAd made for this ad, or null for an ad it never loaded.
     */
    private AdMediaInfo toAdMediaInfo(MediaAdInfo videoAd) {
        return videoAd == null ? null : imaInfoMap.get(videoAd.hashCode() + "");
    }

    /**
     * Hands a player event to every registered callback, with the MediaAdInfo that loadAd paired
     * with the media; events for media it never loaded are dropped.
     */
    private void forward(AdMediaInfo adMediaInfo, BiConsumer<MediaAdPlayerCallback, MediaAdInfo> event) {
        MediaAdInfo info = adMediaInfo == null ? null : adMediaInfoMap.get(adMediaInfo.hashCode() + "");
        if (info != null) {
            // The list is copied, so a callback can add or remove callbacks while being notified.
            for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                event.accept(callback, info);
            }
        }
    }

    /**
     * Held on the player only while at least one callback is registered; see addCallback and
     * removeCallback.
     */
    private final VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
            // A null progress update is dropped instead of forwarded.
            if (progress != null) {
                forward(adMediaInfo, (callback, info) -> callback.onAdProgress(info,
                        new MediaProgressUpdate(progress.getCurrentTimeMs(), progress.getDurationMs())));
            }
        }

        @Override
        public void onBuffering(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onBuffering);
        }

        @Override
        public void onContentComplete() {
            // Content completion carries no media, so every callback gets it without a map lookup.
            for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                callback.onContentComplete();
            }
        }

        @Override
        public void onEnded(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onEnded);
        }

        @Override
        public void onError(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onError);
        }

        @Override
        public void onLoaded(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onLoaded);
        }

        @Override
        public void onPause(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onPause);
        }

        @Override
        public void onPlay(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onPlay);
        }

        @Override
        public void onResume(AdMediaInfo adMediaInfo) {
            forward(adMediaInfo, MediaAdPlayerCallback::onResume);
        }

        @Override
        public void onVolumeChanged(AdMediaInfo adMediaInfo, int percentage) {
            forward(adMediaInfo, (callback, info) -> callback.onVolumeChanged(info, percentage));
        }
    };
}
