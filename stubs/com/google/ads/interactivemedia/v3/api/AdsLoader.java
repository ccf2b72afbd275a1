// Stand-in for IMA's AdsLoader: answers a request on the main looper; an http(s) ad tag loads one ad whose media is
// the tag's address (query dropped) + "/media.mp4", an empty or malformed tag answers an ad error.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class AdsLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdDisplayContainer container;
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private boolean released;

    AdsLoader(AdDisplayContainer container) {
        this.container = container;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /**
     * IMA fetches the tag and takes the media from its VAST response; this stub builds the media
     * address from the tag, with no fetch.
     */
    public void requestAds(AdsRequest request) {
        final String tag = request.adTagUrl;
        main.post(() -> {
            if (released) {
                return;
            }
            String media = mediaUrl(tag);
            if (media == null) {
                AdErrorEvent event = new AdErrorEvent(new AdError("Empty or malformed ad tag: " + tag));
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(event);
                }
                return;
            }
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(container, new AdMediaInfo(media)));
            for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                listener.onAdsManagerLoaded(event);
            }
        });
    }

    public void release() {
        released = true;
    }

    private static String mediaUrl(String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            return null;
        }
        try {
            URI uri = new URI(tag.trim());
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            return scheme + "://" + uri.getRawAuthority() + (path.endsWith("/") ? path : path + "/") + "media.mp4";
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
