package org.tellevo.ads.core.internal;

/**
 * Receives ad lifecycle events; implementers decide which thread handles them.
 */
public interface AdsEventListener {
    void onEvent(AdEvent event);
}
