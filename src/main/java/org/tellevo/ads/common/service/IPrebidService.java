package org.tellevo.ads.common.service;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the SDK's ad server for bids on one ad slot.
 */
public interface IPrebidService {
    void initialize(Context context);

    /**
     * format is a BidImpression.ImpressionFormat value; customData may be null.
     */
    void prebid(String adUnitId, int format, int width, int height, Map customData, IRequestService.RequestListener listener);

    /**
     * A null bid means the slot drew no winning bid, so read the bid only after a null check.
     */
    interface PrebidListener {
        /**
         * The winning bid, or null when there is none.
         */
        void onComplete(JSONObject bid);
    }
}
