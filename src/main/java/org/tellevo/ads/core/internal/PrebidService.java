package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.auto.service.AutoService;

import java.util.Map;

import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IPrebidService;
import org.tellevo.ads.common.service.IRequestService;

/**
 * Asks the ad server for bids on one slot: the slot becomes a BidImpression (the custom data in its
 * ext), RequestParamsBuilder fills the bid request around it, and the JSON goes to the bid path.
 */
@AutoService(IPrebidService.class)
public class PrebidService implements IPrebidService {
    static final String PREBID_PATH = "/v1/bid";

    /**
     * Nothing to set up, since the request service is looked up on each call.
     */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void prebid(String adUnitId, int format, int width, int height, Map customData, IRequestService.RequestListener listener) {
        IRequestService requestService = ModuleManager.getInstance().getService(IRequestService.class);
        // Without a request service the listener fails at once and no request is sent.
        if (requestService == null) {
            listener.onFailed("RequestService is not find!");
            return;
        }
        BidImpression impression = new BidImpression(format, adUnitId, width, height);
        if (customData != null) {
            // customData is a raw Map. String.valueOf turns keys into text, so a null key becomes
            // "null", and keys that read the same as text overwrite each other.
            for (Object entry : customData.entrySet()) {
                Map.Entry<?, ?> data = (Map.Entry<?, ?>) entry;
                impression.getExt().put(String.valueOf(data.getKey()), data.getValue());
            }
        }
        requestService.request(PREBID_PATH, new RequestParamsBuilder(impression).buildParams(), listener);
    }
}
