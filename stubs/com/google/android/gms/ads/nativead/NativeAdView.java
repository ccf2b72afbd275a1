// Stand-in for Google Mobile Ads' NativeAdView: the container of a native ad's views; a click on a registered asset view is the ad's click, and its first time on screen the ad's impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setAdvertiserView(View view) {
        assetViews.add(view);
    }

    public void setStarRatingView(View view) {
        assetViews.add(view);
    }

    public void setMediaView(MediaView view) {
        assetViews.add(view);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        for (View view : assetViews) {
            view.setOnClickListener(v -> ad.performClick(null));
        }
        if (isAttachedToWindow()) {
            ad.recordImpression(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression(null);
        }
    }

    public void destroy() {
        nativeAd = null;
        assetViews.clear();
    }
}
