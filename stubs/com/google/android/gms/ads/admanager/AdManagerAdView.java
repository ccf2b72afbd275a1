// Stand-in for Google Ad Manager's banner view: a load of an ad unit id without blanks shows a creative of the set size naming the unit and the request's targeting, an empty one or one with blanks fails; events come on the main looper.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import java.util.TreeSet;

public class AdManagerAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionReported;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        final String unit = adUnitId;
        main.post(() -> {
            // Without a listener nothing is shown, unlike the SDK, which loads regardless.
            if (adListener == null) {
                return;
            }
            // A missing size fails the load here, while the SDK throws when size or ad unit id is
            // unset before loadAd.
            if (!FullScreenAdStandIn.isAdUnitId(unit) || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + unit));
                return;
            }
            showCreative(unit, request);
            adListener.onAdLoaded();
            reportImpression();
        });
    }

    /** The creative names its ad unit and the targeting it was chosen by. */
    private void showCreative(String unit, AdManagerAdRequest request) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView creative = new TextView(getContext());
        Bundle targeting = request.getCustomTargeting();
        StringBuilder text = new StringBuilder(unit);
        for (String key : new TreeSet<>(targeting.keySet())) {
            text.append(' ').append(key).append('=').append(targeting.getString(key));
        }
        creative.setText(text);
        creative.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
        addView(creative, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
        loaded = true;
        impressionReported = false;
    }

    /** One impression per loaded ad, once the view is on screen. */
    private void reportImpression() {
        if (loaded && !impressionReported && isAttachedToWindow() && adListener != null) {
            impressionReported = true;
            adListener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::reportImpression);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        loaded = false;
        removeAllViews();
    }
}
