package com.tradplus.ads.brinerix;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdMediaInfo;
import com.tradplus.ads.base.common.TPVideoAdPlayer;
import com.tradplus.ads.base.common.TPVideoProgressUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tellevo.ads.core.ad.media.MediaAdInfo;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

/**
 * Bridges the MediaAdPlayer calls of the ad core onto a TPVideoAdPlayer, and maps the player's
 * TPAdMediaInfo events back to the MediaAdInfo that started them.
 */
public class BrinerixPlayerAdapter implements MediaAdPlayer {

    private final String TAG = "BrinerixPlayerAdapter";
    private TPVideoAdPlayer tpVideoAdPlayer;
    private final List<MediaAdPlayerCallback> adCallbacks = new ArrayList<>();
    /**
     * Keyed by the decimal string of a TPAdMediaInfo's hashCode. The player's callbacks use this
     * map to find the MediaAdInfo they report on.
     */
    private Map<String, MediaAdInfo> adMediaInfoMap = new HashMap<>();
    /**
     * Keyed by the decimal string of a MediaAdInfo's hashCode. pause, play and stop use this map
     * to find the TPAdMediaInfo made in loadAd.
     */
    private Map<String, TPAdMediaInfo> tpAdMediaInfoMap = new HashMap<>();
    /**
     * Holds the last progress the player reported. It stays null until the first onAdProgress that
     * has a known ad and non-null progress.
     */
    private TPVideoProgressUpdate mTPVideoProgressUpdate;

    public BrinerixPlayerAdapter(TPVideoAdPlayer tpVideoAdPlayer) {
        this.tpVideoAdPlayer = tpVideoAdPlayer;
    }

    @Override
    public void addCallback(MediaAdPlayerCallback callback) {
        Log.i(TAG, "addcallback: ");
        if (callback != null) {
            adCallbacks.add(callback);
        }
        // The inner player callback is registered again on every addCallback call, whether or not
        // the argument was null.
        if(tpVideoAdPlayerCallback!=null){
            tpVideoAdPlayer.addCallback(tpVideoAdPlayerCallback);
        }
    }

    @Override
    public MediaProgressUpdate getAdProgress() {
        // Before any progress arrives, this returns VIDEO_TIME_NOT_READY, not a zero progress.
        if(mTPVideoProgressUpdate!=null){
            long curTime = mTPVideoProgressUpdate.getCurrentTimeMs();
            long durTime = mTPVideoProgressUpdate.getDurationMs();
            return new MediaProgressUpdate(curTime, durTime);
        }
        return MediaProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public int getVolume() {
        Log.i(TAG, "getVolume: ");
        // Reports the system music stream volume as a whole percent from 0 to 100. It falls back
        // to 0 when there is no context, no AudioManager, or the maximum is not positive.
        Context context = GlobalTradPlus.getInstance().getContext();
        if(context==null){
            return 0;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(am!=null){
            double currentSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            double currentMaxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // This guards the division below against a zero maximum.
            if(currentMaxSystemVolume <=0){
                return 0;
            }
            // The result is truncated, not rounded. For example, a level of 7 out of 15 gives 46.
            return (int)((currentSystemVolume/currentMaxSystemVolume)*100);
        }
        return 0;
    }

    @Override
    public void loadAd(MediaAdInfo videoAd) {
        Log.i(TAG, "loadad: "+videoAd);
        if(videoAd==null){
            return;
        }
        String url = videoAd.getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        // A fresh TPAdMediaInfo is made on each load, so loading the same ad twice overwrites its
        // entry in tpAdMediaInfoMap. The entry made for the earlier TPAdMediaInfo stays in
        // adMediaInfoMap.
        TPAdMediaInfo tpAdMediaInfo = new TPAdMediaInfo(url);
        // Both maps must be filled before the player load starts, so that callbacks fired during
        // the load can resolve their ad.
        adMediaInfoMap.put(tpAdMediaInfo.hashCode()+"", videoAd);
        tpAdMediaInfoMap.put(videoAd.hashCode()+"",tpAdMediaInfo);
        // Nothing is stored or loaded when the ad is null or its URL is empty.
        tpVideoAdPlayer.loadAd(tpAdMediaInfo,null);
    }

    @Override
    public void pauseAd(MediaAdInfo videoAd) {
        Log.i(TAG, "pause: "+videoAd);
        if(videoAd==null){
            return;
        }
        String url = videoAd.getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        // An ad that never went through loadAd has no entry here, so the call is silently dropped.
        TPAdMediaInfo tpAdMediaInfo = getTPAdMediaInfo(videoAd);
        if(tpAdMediaInfo!=null){
            tpVideoAdPlayer.pauseAd(tpAdMediaInfo);
        }
    }

    @Override
    public void playAd(MediaAdInfo videoAd) {
        Log.i(TAG, "play: "+videoAd);
        if(videoAd==null){
            return;
        }
        String url = videoAd.getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        TPAdMediaInfo tpAdMediaInfo = getTPAdMediaInfo(videoAd);
        if(tpAdMediaInfo!=null){
            tpVideoAdPlayer.playAd(tpAdMediaInfo);
        }
    }

    @Override
    public void release() {
        Log.i(TAG, "release: ");
        tpVideoAdPlayer.release();
    }

    @Override
    public void removeCallback(MediaAdPlayerCallback callback) {
        Log.i(TAG, "removecallback: ");
        if (callback != null) {
            adCallbacks.remove(callback);
        }
        if(tpVideoAdPlayerCallback!=null){
            tpVideoAdPlayer.removeCallback(tpVideoAdPlayerCallback);
        }
    }

    @Override
    public void stopAd(MediaAdInfo videoAd) {
        Log.i(TAG, "stop: ");
        if(videoAd==null){
            return;
        }
        String url = videoAd.getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        TPAdMediaInfo tpAdMediaInfo = getTPAdMediaInfo(videoAd);
        if(tpAdMediaInfo!=null){
            tpVideoAdPlayer.stopAd(tpAdMediaInfo);
        }
    }

    /**
     * Looks up the TPAdMediaInfo that loadAd made for this ad. The lookup is keyed by hashCode, so
     * it only finds the entry if the ad's hashCode is the same as it was at load time.
     */
    private TPAdMediaInfo getTPAdMediaInfo(MediaAdInfo videoAd){

        if(videoAd==null){
            return null;
        }
        String hashcode = videoAd.hashCode()+"";
        if(TextUtils.isEmpty(hashcode)){
            return null;
        }
        return tpAdMediaInfoMap.get(hashcode);
    }

    /**
     * Forwards each player event to every registered callback, but only for media info that can be
     * resolved in adMediaInfoMap. Events for unknown media are dropped.
     */
    private TPVideoAdPlayer.TPVideoAdPlayerCallback tpVideoAdPlayerCallback =  new TPVideoAdPlayer.TPVideoAdPlayerCallback() {
        @Override
        public void onAdProgress(TPAdMediaInfo tpAdMediaInfo, TPVideoProgressUpdate adProgress) {
            Log.i(TAG, "onAdProgress: ");
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    Log.i(TAG, "onAdProgress mediaInfo: "+mediaAdInfo);
                    if(mediaAdInfo!=null){
                        if(adProgress!=null){
                            // The stored progress is updated once per registered callback inside
                            // this loop. With no callbacks registered, getAdProgress never sees
                            // new progress.
                            mTPVideoProgressUpdate = adProgress;
                            long curTime = adProgress.getCurrentTimeMs();
                            long durTime = adProgress.getDurationMs();
                            MediaProgressUpdate mediaProgressUpdate = new MediaProgressUpdate(curTime, durTime);
                            adCallBack.onAdProgress(mediaAdInfo, mediaProgressUpdate);
                        }

                    }
                }
            }
        }

        @Override
        public void onBuffering(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    // Media with an empty URL is skipped for every callback. onAdProgress does not
                    // make this check.
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onBuffering(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onContentComplete() {
            for (MediaAdPlayerCallback adCallback : adCallbacks) {
                adCallback.onContentComplete();
            }
        }

        @Override
        public void onEnded(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onEnded(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onError(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onError(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onLoaded(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onLoaded(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onPause(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onPause(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onPlay(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onPlay(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onResume(TPAdMediaInfo tpAdMediaInfo) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onResume(mediaAdInfo);
                    }
                }

            }
        }

        @Override
        public void onVolumeChanged(TPAdMediaInfo tpAdMediaInfo, int percentage) {
            for (MediaAdPlayerCallback adCallBack : adCallbacks) {
                if(tpAdMediaInfo!=null){
                    if (TextUtils.isEmpty(tpAdMediaInfo.getUrl())) {
                        continue;
                    }
                    MediaAdInfo mediaAdInfo = adMediaInfoMap.get(tpAdMediaInfo.hashCode()+"");
                    if(mediaAdInfo!=null){
                        adCallBack.onVolumeChanged(mediaAdInfo,percentage);
                    }
                }

            }
        }
    };
}
