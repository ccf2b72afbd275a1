// Stand-in for Google Mobile Ads' AdLoader: a load of an ad unit id without blanks answers a native ad, or a custom-format ad when one is registered and the request carries custom targeting; an empty unit id or one with blanks fails. Callbacks come on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final NativeCustomFormatAd.OnCustomFormatAdLoadedListener customListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.customListener = builder.customListener;
        this.adListener = builder.adListener != null ? builder.adListener : new AdListener() { };
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle targeting = request.getCustomTargeting();
            if (!FullScreenAdStandIn.isAdUnitId(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            } else if (customListener != null && !targeting.isEmpty()) {
                // The custom format's variables are filled from the request's targeting, as a line item's pattern macros would be.
                customListener.onCustomFormatAdLoaded(new NativeCustomFormatAd(new Bundle(targeting)));
            } else if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private NativeCustomFormatAd.OnCustomFormatAdLoadedListener customListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        /**
         * The format id and click listener are ignored here; Google Mobile Ads loads only the
         * named format and sends custom clicks to that listener.
         */
        public Builder forCustomFormatAd(String customFormatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener,
                                         NativeCustomFormatAd.OnCustomClickListener clickListener) {
            this.customListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Options are dropped here; Google Mobile Ads applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
