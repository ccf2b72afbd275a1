package org.tellevo.ads.core.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * The ad server's native ad, read from the bid markup that NativeLoader cached: a JSON object
 * with title, body, cta, advertiser, rating, icon and image (URLs) and click_url. A click fires the
 * click URL through ClickTracker.
 */
public class ServerNativeAd {
    private static final String TAG = "ServerNativeAd";
    private String headline;
    private String body;
    private String advertiser;
    private String callToAction;
    private Double starRating;
    private ServerNativeImage icon;
    private ServerNativeImage mainImage;
    private String clickUrl;
    private AdCallback adCallback;
    private boolean impressionRecorded;

    private ServerNativeAd() {
    }

    /**
     * Resolves the cached markup and reads its ad, downloading the images; null when the id is
     * unknown or expired or the markup is not readable. Blocks, so it runs off the main thread.
     */
    public static ServerNativeAd fromCacheId(String cacheId) {
        // A blank markup covers both an unknown id and an expired one; either way there is no ad.
        String markup = NativeAdCache.getInstance().resolveId(cacheId);
        if (StringUtils.isBlank(markup)) {
            AdsLog.wTag(TAG, "native cache id %s not found.", cacheId);
            return null;
        }
        try {
            JSONObject adm = new JSONObject(markup);
            ServerNativeAd ad = new ServerNativeAd();
            // The null fallback leaves a missing key as a null field, not an empty string, and
            // setText then skips it.
            ad.headline = adm.optString("title", null);
            ad.body = adm.optString("body", null);
            ad.callToAction = adm.optString("cta", null);
            ad.advertiser = adm.optString("advertiser", null);
            // A rating that is present but not a number throws, and the whole ad is then
            // unreadable, not just the rating.
            ad.starRating = adm.has("rating") ? adm.getDouble("rating") : null;
            // Both images download here, one after the other, on the calling thread. A failed
            // download still gives an image with its address but no drawable.
            ad.icon = ServerNativeImage.load(adm.optString("icon", null));
            ad.mainImage = ServerNativeImage.load(adm.optString("image", null));
            ad.clickUrl = adm.optString("click_url", null);
            return ad;
        } catch (JSONException e) {
            AdsLog.eTag(TAG, "native ad of %s is not readable: %s", cacheId, e);
            return null;
        }
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * The click URL fires even when no callback is set, or after destroy. Only the callback report
     * depends on one.
     */
    public void performClick(Context context) {
        if (StringUtils.isNotBlank(clickUrl)) {
            ClickTracker.start(context, clickUrl);
        }
        if (adCallback != null) {
            adCallback.onAdClicked();
        }
    }

    public void recordImpression() {
        // The impression is reported at most once. A call before setAdCallback is dropped and does
        // not use up that one report.
        if (!impressionRecorded && adCallback != null) {
            impressionRecorded = true;
            adCallback.onAdImpression();
        }
    }

    public void destroy() {
        // Only the callback is dropped. Clicks after this still fire the click URL.
        adCallback = null;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Double getStarRating() {
        return starRating;
    }

    public ServerNativeImage getIcon() {
        return icon;
    }

    public ServerNativeImage getMainImage() {
        return mainImage;
    }

    /**
     * An image of the ad: its address, and its drawable when the download succeeded.
     */
    public static class ServerNativeImage {
        private final Drawable drawable;
        private final Uri uri;

        private ServerNativeImage(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        static ServerNativeImage load(String url) {
            if (StringUtils.isBlank(url)) {
                return null;
            }
            Drawable drawable = null;
            // Any failure, from a bad URL through the network to bytes that do not decode, is
            // logged and leaves drawable null.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                }
            } catch (Exception e) {
                AdsLog.wTag(TAG, "native image %s not loaded: %s", url, e);
            }
            // The address is kept even when no drawable was loaded.
            return new ServerNativeImage(drawable, Uri.parse(url));
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
