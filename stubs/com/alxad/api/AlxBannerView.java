// Stand-in for the Algorix ad SDK's banner view: loads an ad id, reports its show once on screen, its clicks and its close button.
package com.alxad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AlxBannerView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCanClose, mLoaded, mShown;
    private String mAdId;
    private AlxBannerViewAdListener mListener;

    public AlxBannerView(Context context) {
        super(context);
    }

    public void setBannerCanClose(boolean canClose) {
        mCanClose = canClose;
    }

    /** The adapters turn refresh off (0); this stand-in never refreshes. */
    public void setBannerRefresh(int seconds) {
    }

    public void loadAd(String adId, AlxBannerViewAdListener listener) {
        mAdId = adId;
        mListener = listener;
        mHandler.post(() -> {
            String error = AlxAdSDK.loadError(adId);
            if (error != null) {
                listener.onAdError(AlxAdSDK.LOAD_ERROR_CODE, error);
                return;
            }
            mLoaded = true;
            mShown = false;
            setOnClickListener(v -> listener.onAdClicked());
            if (mCanClose && getChildCount() == 0) {
                View close = new View(getContext());
                close.setTag("alx_close");
                close.setOnClickListener(v -> {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    listener.onAdClose();
                });
                addView(close, new LayoutParams(48, 48));
            }
            listener.onAdLoaded();
            showIfOnScreen();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfOnScreen();
    }

    private void showIfOnScreen() {
        if (mLoaded && !mShown && isAttachedToWindow()) {
            mShown = true;
            mListener.onAdShow();
        }
    }

    public double getPrice() {
        return AlxAdSDK.priceOf(mAdId);
    }

    public void reportBiddingUrl() {
        AlxAdSDK.report("bidding url", mAdId);
    }

    public void reportChargingUrl() {
        AlxAdSDK.report("charging url", mAdId);
    }

    public void destroy() {
        mLoaded = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
