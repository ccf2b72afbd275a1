// Stand-in for Google Mobile Ads' NativeAd: assets derived from the ad unit that loaded it (headline its last path segment, advertiser its first, the network code), an icon and a main image; clicks and impressions go to the loader's AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String adUnitId;
    private final Image icon = new Image(sized(64, 64));
    private final Image mainImage = new Image(sized(1200, 628));
    private AdListener adListener;
    private boolean impressionRecorded;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    private static Drawable sized(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    /**
     * Assets come from the ad unit id here, not a server: "/1234/app/native" gives headline
     * "native" and advertiser "1234".
     */
    public String getHeadline() {
        return adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
    }

    public String getBody() {
        return adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return adUnitId.replaceFirst("^/", "").split("/")[0];
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(mainImage);
    }

    public MediaContent getMediaContent() {
        return new MediaContent(mainImage.getDrawable());
    }

    /** A click on one of the ad's views (called by NativeAdView). */
    public void performClick(Bundle clickData) {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    /** The ad's first showing (called by NativeAdView); later ones are not counted. */
    public boolean recordImpression(Bundle impressionData) {
        if (impressionRecorded || adListener == null) {
            return false;
        }
        impressionRecorded = true;
        adListener.onAdImpression();
        return true;
    }

    public void destroy() {
        adListener = null;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        /**
         * Always null here; the SDK gives the image's URL.
         */
        public Uri getUri() {
            return null;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
