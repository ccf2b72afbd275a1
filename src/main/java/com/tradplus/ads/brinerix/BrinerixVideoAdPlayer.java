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
        if (adCallbacks.remove(callback) && adCallbacks.isEmpty()) {
            videoAdPlayer.removeCallback(videoAdPlayerCallback);
        }
    }

    @Override
    public MediaProgressUpdate getAdProgress() {
        VideoProgressUpdate progress = videoAdPlayer.getAdProgress();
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
        if (videoAd == null || TextUtils.isEmpty(videoAd.getUrl())) {
            return;
        }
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
     * The MediaAdInfo that loadAd paired with this media, or null for media it never loaded.
     */
    private MediaAdInfo toMediaAdInfo(AdMediaInfo adMediaInfo) {
        return adMediaInfo == null ? null : adMediaInfoMap.get(adMediaInfo.hashCode() + "");
    }

    /**
     * Forwards each player event to every registered callback; events for unknown media are
     * dropped.
     */
    private final VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info == null || progress == null) {
                return;
            }
            for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                callback.onAdProgress(info, new MediaProgressUpdate(progress.getCurrentTimeMs(), progress.getDurationMs()));
            }
        }

        @Override
        public void onBuffering(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onBuffering(info);
                }
            }
        }

        @Override
        public void onContentComplete() {
            for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                callback.onContentComplete();
            }
        }

        @Override
        public void onEnded(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onEnded(info);
                }
            }
        }

        @Override
        public void onError(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onError(info);
                }
            }
        }

        @Override
        public void onLoaded(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onLoaded(info);
                }
            }
        }

        @Override
        public void onPause(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onPause(info);
                }
            }
        }

        @Override
        public void onPlay(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onPlay(info);
                }
            }
        }

        @Override
        public void onResume(AdMediaInfo adMediaInfo) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onResume(info);
                }
            }
        }

        @Override
        public void onVolumeChanged(AdMediaInfo adMediaInfo, int percentage) {
            MediaAdInfo info = toMediaAdInfo(adMediaInfo);
            if (info != null) {
                for (MediaAdPlayerCallback callback : new ArrayList<>(adCallbacks)) {
                    callback.onVolumeChanged(info, percentage);
                }
            }
        }
    };
}
