package org.tellevo.ads.core.internal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * The ad server's native ad, read from the bid that NativeLoader cached: the OpenRTB native
 * markup in the bid's adm (title, images, data assets, link). Clicks fire the click trackers
 * through ClickTracker and open the landing page.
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
    private final List<String> clickTrackers = new ArrayList<>();
    private AdCallback adCallback;
    private boolean impressionRecorded;

    private ServerNativeAd() {
    }

    /**
     * Resolves the cached bid and reads its markup, downloading the images; null when the id is
     * unknown or expired or the markup is not native. Blocks, so it runs off the main thread.
     */
    public static ServerNativeAd fromCacheId(String cacheId) {
        String bidJson = NativeAdCache.getInstance().resolveId(cacheId);
        if (StringUtils.isBlank(bidJson)) {
            AdsLog.wTag(TAG, "native cache id %s not found.", cacheId);
            return null;
        }
        try {
            Bid bid = Bid.parse(new JSONObject(bidJson));
            JSONObject adm = new JSONObject(bid.getAdm());
            JSONObject markup = adm.has("native") ? adm.getJSONObject("native") : adm;
            ServerNativeAd ad = new ServerNativeAd();
            JSONArray assets = markup.getJSONArray("assets");
            for (int i = 0; i < assets.length(); i++) {
                ad.readAsset(assets.getJSONObject(i));
            }
            JSONObject link = markup.optJSONObject("link");
            if (link != null) {
                ad.clickUrl = link.optString("url", null);
                JSONArray trackers = link.optJSONArray("clicktrackers");
                for (int i = 0; trackers != null && i < trackers.length(); i++) {
                    ad.clickTrackers.add(trackers.getString(i));
                }
            }
            return ad;
        } catch (JSONException | NullPointerException e) {
            AdsLog.eTag(TAG, "native markup of %s is not readable: %s", cacheId, e);
            return null;
        }
    }

    /**
     * Asset types of OpenRTB native: image 1 icon, 3 main; data 1 sponsored, 2 description,
     * 3 rating, 12 call to action.
     */
    private void readAsset(JSONObject asset) {
        if (asset.has("title")) {
            headline = asset.optJSONObject("title").optString("text", null);
        } else if (asset.has("img")) {
            JSONObject img = asset.optJSONObject("img");
            ServerNativeImage image = ServerNativeImage.load(img.optString("url", null));
            if (img.optInt("type") == 1) {
                icon = image;
            } else if (img.optInt("type") == 3) {
                mainImage = image;
            }
        } else if (asset.has("data")) {
            JSONObject data = asset.optJSONObject("data");
            String value = data.optString("value", null);
            switch (data.optInt("type")) {
                case 1:
                    advertiser = value;
                    break;
                case 2:
                    body = value;
                    break;
                case 3:
                    starRating = value == null ? null : Double.valueOf(value);
                    break;
                case 12:
                    callToAction = value;
                    break;
                default:
                    break;
            }
        }
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void performClick(Context context) {
        for (String tracker : clickTrackers) {
            ClickTracker.start(context, tracker);
        }
        if (StringUtils.isNotBlank(clickUrl)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (RuntimeException e) {
                AdsLog.eTag(TAG, "landing page %s not opened: %s", clickUrl, e);
            }
        }
        if (adCallback != null) {
            adCallback.onAdClicked();
        }
    }

    public void recordImpression() {
        if (!impressionRecorded && adCallback != null) {
            impressionRecorded = true;
            adCallback.onAdImpression();
        }
    }

    public void destroy() {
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
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                }
            } catch (Exception e) {
                AdsLog.wTag(TAG, "native image %s not loaded: %s", url, e);
            }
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
