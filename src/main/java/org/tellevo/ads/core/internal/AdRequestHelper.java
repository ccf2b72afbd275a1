package org.tellevo.ads.core.internal;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IPrebidService;
import org.tellevo.ads.common.service.IRequestService;

/**
 * Static helpers that run prebid requests. Every failure path completes the listener with null, so
 * callers always get exactly one completion.
 */
public abstract class AdRequestHelper {
    private static final String TAG = "AdsLoader";

    public static void requestPrebidBids(String adUnitId, BidImpression.ImpressionFormat format, int width, int height, AdManagerAdRequest request, IPrebidService.PrebidListener listener) {
        IPrebidService service = ModuleManager.getInstance().getService(IPrebidService.class);
        // With no prebid service installed, this completes immediately with null so the caller can
        // still load.
        if (service == null) {
            listener.onComplete(null);
            return;
        }

        service.prebid(adUnitId, format.value, width, height, null, new IRequestService.RequestListener() {
            @Override
            public void onFailed(String errorMsg) {
                AdsLog.iTag(TAG, "onFailed: " + errorMsg);
                listener.onComplete(null);
            }

            @Override
            public void onSuccess(Object object) {
                // The response object is cast unchecked to JSONObject.
                handleResponse((JSONObject) object);
            }

            private void handleResponse(JSONObject jsonBody) {
                AdsLog.iTag(TAG, "onSuccess: " + jsonBody);
                BidResponse response = new BidResponse(jsonBody.toString());
                // An error response is treated like no bid, not as a failure of the load.
                if (response.hasError()) {
                    listener.onComplete(null);
                    return;
                }

                Bid bid = response.selectBid();
                if (bid != null) {
                    // Targeting is merged into the caller's request before the listener runs, so
                    // the follow-up load carries the bid keys.
                    applyCustomTargeting(request, bid.getTargeting());
                    listener.onComplete(bid.getRawJson());
                } else {
                    listener.onComplete(null);
                }
            }
        });
    }

    public static void requestPrebidVideo(String adUnitId, int width, int height, Map customData, IPrebidService.PrebidListener listener) {
        IPrebidService service = ModuleManager.getInstance().getService(IPrebidService.class);
        if (service == null) {
            listener.onComplete(null);
            return;
        }

        service.prebid(adUnitId, BidImpression.ImpressionFormat.MEDIA_VIDEO.value, width, height, customData, new IRequestService.RequestListener() {
            @Override
            public void onFailed(String errorMsg) {
                AdsLog.iTag(TAG, "onFailed: " + errorMsg);
                listener.onComplete(null);
            }

            @Override
            public void onSuccess(Object object) {
                handleResponse((JSONObject) object);
            }

            private void handleResponse(JSONObject jsonBody) {
                AdsLog.iTag(TAG, "onSuccess: " + jsonBody);
                BidResponse response = new BidResponse(jsonBody.toString());
                if (response.hasError()) {
                    listener.onComplete(null);
                    return;
                }

                Bid bid = response.selectBid();
                // A video bid without targeting JSON counts as no bid.
                if (bid != null && bid.getTargetingJson() != null) {
                    listener.onComplete(bid.getTargetingJson());
                } else {
                    listener.onComplete(null);
                }
            }
        });
    }

    // ad targeting
    public static void applyCustomTargeting(AdManagerAdRequest request, Map targeting) {
        if (request != null && targeting != null) {
            // The raw map is assumed to hold String keys and values. Other types fail inside the
            // loop.
            Set<Map.Entry<String, String>> entries = targeting.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                request.getCustomTargeting().putString(entry.getKey(), entry.getValue());
            }

            AdsLog.iTag(TAG, "AdManager CustomTargeting(): %s", request.getCustomTargeting());
        }
    }
}
