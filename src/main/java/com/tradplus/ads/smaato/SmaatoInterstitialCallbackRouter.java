package com.tradplus.ads.smaato;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes callbacks by placement id: one load and one show listener per id, so adding a second
 * listener for the same id replaces the first.
 */
public class SmaatoInterstitialCallbackRouter {

    private static SmaatoInterstitialCallbackRouter instance;

    /**
     * Lazy creation is unsynchronized, so two threads calling this first at once could each build
     * a separate router.
     */
    public static SmaatoInterstitialCallbackRouter getInstance() {
        if (instance == null) {
            instance = new SmaatoInterstitialCallbackRouter();
        }

        return instance;
    }

    private final Map<String, TPLoadAdapterListener> listeners = new HashMap<>();
    private final Map<String, TPShowAdapterListener> showListeners = new HashMap<>();

    public void addListener(String placementId, TPLoadAdapterListener listener) {
        getListeners().put(placementId, listener);
    }

    /**
     * Clears both the load and the show listener for the id in one call.
     */
    public void removeListeners(String placementId) {
        listeners.remove(placementId);
        showListeners.remove(placementId);
    }

    public TPLoadAdapterListener getListener(String placementId) {
        return getListeners().get(placementId);
    }

    public void addShowListener(String placementId, TPShowAdapterListener listener) {
        getShowListeners().put(placementId, listener);
    }

    public TPShowAdapterListener getShowListener(String placementId) {
        return getShowListeners().get(placementId);
    }

    /**
     * Returns the live map, not a copy, so callers' edits change the routing.
     */
    public Map<String, TPLoadAdapterListener> getListeners() {
        return listeners;
    }

    public Map<String, TPShowAdapterListener> getShowListeners() {
        return showListeners;
    }
}
