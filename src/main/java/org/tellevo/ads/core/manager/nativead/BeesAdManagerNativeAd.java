package org.tellevo.ads.core.manager.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * An Ad Manager native ad, rendered inside the ad's NativeAdView, which reports its clicks and
 * impression.
 */
public class BeesAdManagerNativeAd extends BeesNativeAd {
    private final NativeAd nativeAd;
    private final NativeAdView adView;
    private boolean destroyed;

    public BeesAdManagerNativeAd(Context context, NativeAd nativeAd, Builder builder) {
        super(builder);
        this.nativeAd = nativeAd;
        // This view is the container that getAdContainer returns. The app's views are rendered
        // into it.
        this.adView = new NativeAdView(context);
    }

    @Override
    public boolean registerViewForInteraction(ViewGroup container, List<View> clickableViews) {
        // After destroy the ad cannot be registered, and the caller must not show it.
        if (destroyed) {
            return false;
        }
        // Assets are filled first. Then each tagged view is registered with the NativeAdView,
        // which reports its clicks and the impression.
        bindAssets(clickableViews);
        for (View view : clickableViews) {
            Object asset = view.getTag();
            if ("wgt_native_title".equals(asset)) {
                adView.setHeadlineView(view);
            } else if ("wgt_native_body".equals(asset)) {
                adView.setBodyView(view);
            } else if ("wgt_native_advertiser".equals(asset)) {
                adView.setAdvertiserView(view);
            } else if ("wgt_native_call_to_action".equals(asset)) {
                adView.setCallToActionView(view);
            } else if ("wgt_native_icon".equals(asset)) {
                adView.setIconView(view);
            } else if ("wgt_native_star_rating".equals(asset)) {
                adView.setStarRatingView(view);
            } else if ("wgt_native_media".equals(asset) && mediaView instanceof MediaView) {
                adView.setMediaView((MediaView) mediaView);
            }
        }
        // Set last, once every asset view is registered with the NativeAdView.
        adView.setNativeAd(nativeAd);
        return true;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adView;
    }

    @Override
    public void destroy() {
        // The flag is set first, so any later registerViewForInteraction returns false.
        destroyed = true;
        adView.destroy();
        nativeAd.destroy();
    }
}
