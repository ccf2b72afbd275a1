package com.brinerix.sdk.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinerix.sdk.listener.BeesBannerAdListener;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.internal.BannerEventHandler;
import org.tellevo.ads.core.internal.BannerListener;
import org.tellevo.ads.core.manager.banner.BannerSize;

/**
 * A banner ad view: loads the banner of its ad unit and size and shows it inside itself.
 */
public class BeesBannerAd extends FrameLayout {
    private BeesBannerAdListener listener;
    /**
     * Used when setAdSize is never called.
     */
    private BannerSize adSize = BannerSize.BANNER;
    private String adUnitId;
    private BannerEventHandler handler;

    public BeesBannerAd(Context context) {
        super(context);
    }

    public void setListener(BeesBannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Has no effect after the first loadAd until destroy clears the handler.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The unit and size in force at the first load are kept for the life of the banner.
     */
    public void loadAd() {
        // The handler is built once; after destroy, the next load builds one with the current unit
        // and size.
        if (handler == null) {
            handler = new BannerEventHandler(getContext(), adUnitId, adSize, new BannerListener() {
                @Override
                public void onAdLoaded(View view) {
                    // A view delivered again that is already the child stays in place; any other
                    // view is detached from its old parent first, since a view can have only one
                    // parent.
                    if (view.getParent() != BeesBannerAd.this) {
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        // Keeps at most one banner inside this view.
                        removeAllViews();
                        addView(view);
                    }
                    // The listener is read at each callback, so one set after loadAd still gets
                    // it.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdLoadFailed(AdsError error) {
                    if (listener != null) {
                        listener.onAdLoadFailed(error);
                    }
                }

                @Override
                public void onAdDisplayed() {
                    if (listener != null) {
                        listener.onAdDisplayed();
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        handler.loadAd();
    }

    public void destroy() {
        if (handler != null) {
            handler.destroy();
            // Cleared so that a later loadAd builds a fresh handler.
            handler = null;
        }
        // Runs even when nothing was loaded, leaving the view empty.
        removeAllViews();
    }
}
