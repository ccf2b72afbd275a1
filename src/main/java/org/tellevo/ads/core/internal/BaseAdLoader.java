package org.tellevo.ads.core.internal;

import org.tellevo.ads.common.bean.AdsFormat;

/**
 * Common contract for ad loaders of one format.
 */
public abstract class BaseAdLoader {
    public abstract void load();

    public abstract void setListener(AdsEventListener listener);

    public abstract boolean isLoaded();

    /**
     * Typed as Object because each format has its own ad class; getFormat tells which one.
     */
    public abstract Object getAd();

    public abstract AdsFormat getFormat();
}
