package org.tellevo.ads.core.internal;

/**
 * One step of RequestParamsBuilder: writes its part into the bid request.
 */
public abstract class RequestFiller {
    /**
     * Changes the given request in place; nothing is returned.
     */
    public abstract void fill(BidRequest request);
}
