// Stand-in for IMA's AdsManager: plays its one ad through the app's VideoAdPlayer and turns the player's reports
// into ad events (or an ad error) on the main looper, and a tap on its "Learn more" in the ad container into a click;
// destroy releases the player.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class AdsManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoAdPlayer player;
    private final ViewGroup container;
    private TextView learnMore;
    private final AdMediaInfo media;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private VideoProgressUpdate progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    private boolean loaded;
    private boolean destroyed;

    private final VideoAdPlayer.VideoAdPlayerCallback callback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onAdProgress(AdMediaInfo info, VideoProgressUpdate update) {
            if (info == media) {
                progress = update;
                send(AdEventType.AD_PROGRESS);
            }
        }

        @Override
        public void onBuffering(AdMediaInfo info) {
        }

        @Override
        public void onContentComplete() {
        }

        @Override
        public void onEnded(AdMediaInfo info) {
            if (info == media) {
                container.removeView(learnMore);
                send(AdEventType.COMPLETED);
                send(AdEventType.CONTENT_RESUME_REQUESTED);
                send(AdEventType.ALL_ADS_COMPLETED);
            }
        }

        @Override
        public void onError(AdMediaInfo info) {
            if (info == media) {
                AdErrorEvent event = new AdErrorEvent(new AdError("Video player error: " + info.getUrl()));
                post(errorListeners, listener -> listener.onAdError(event));
            }
        }

        @Override
        public void onLoaded(AdMediaInfo info) {
        }

        @Override
        public void onPause(AdMediaInfo info) {
            if (info == media) {
                send(AdEventType.PAUSED);
            }
        }

        @Override
        public void onPlay(AdMediaInfo info) {
            if (info == media) {
                send(AdEventType.STARTED);
            }
        }

        @Override
        public void onResume(AdMediaInfo info) {
            if (info == media) {
                send(AdEventType.RESUMED);
            }
        }

        @Override
        public void onVolumeChanged(AdMediaInfo info, int percentage) {
        }
    };

    AdsManager(AdDisplayContainer display, AdMediaInfo media) {
        this.player = display.player;
        this.container = display.container;
        this.media = media;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init(AdsRenderingSettings settings) {
        player.addCallback(callback);
        if (settings == null || settings.enablePreloading) {
            load();
        }
        send(AdEventType.LOADED);
    }

    public void start() {
        load();
        send(AdEventType.CONTENT_PAUSE_REQUESTED);
        if (learnMore == null) {
            learnMore = new TextView(container.getContext());
            learnMore.setText("Learn more");
            learnMore.setOnClickListener(view -> send(AdEventType.CLICKED));
            container.addView(learnMore);
        }
        player.playAd(media);
    }

    public VideoProgressUpdate getAdProgress() {
        return progress;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        container.removeView(learnMore);
        player.removeCallback(callback);
        player.release();
    }

    private void load() {
        if (!loaded) {
            loaded = true;
            player.loadAd(media, new AdPodInfo());
        }
    }

    private void send(AdEventType type) {
        AdEvent event = new AdEvent(type);
        post(eventListeners, listener -> listener.onAdEvent(event));
    }

    /**
     * Calls each listener on the main looper, unless the manager is destroyed by then.
     */
    private <L> void post(List<L> listeners, Consumer<L> call) {
        main.post(() -> {
            if (!destroyed) {
                for (L listener : new ArrayList<>(listeners)) {
                    call.accept(listener);
                }
            }
        });
    }
}
