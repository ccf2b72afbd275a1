// Stand-in for the Algorix ad SDK's native ad container: the app's views it is given report clicks, and the ad shows when bound.
package com.alxad.api.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlxNativeAdView extends FrameLayout {
    private final Map<String, View> mViews = new LinkedHashMap<>();

    public AlxNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(AlxMediaView view) {
        mViews.put("media", view);
    }

    public void setImageView(View view) {
        mViews.put("image", view);
    }

    public void setIconView(View view) {
        mViews.put("icon", view);
    }

    public void setTitleView(View view) {
        mViews.put("title", view);
    }

    public void setDescriptionView(View view) {
        mViews.put("description", view);
    }

    public void setCallToActionView(View view) {
        mViews.put("cta", view);
    }

    public void addView(String key, View view) {
        mViews.put(key, view);
    }

    public void setNativeAd(AlxNativeAd ad) {
        for (View view : mViews.values()) {
            view.setOnClickListener(v -> ad.clicked());
        }
        new Handler(Looper.getMainLooper()).post(ad::shown);
    }
}
