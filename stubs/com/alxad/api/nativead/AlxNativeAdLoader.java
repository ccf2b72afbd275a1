// Stand-in for the Algorix ad SDK's native loader: a load of an ad id answers one native ad built from it.
package com.alxad.api.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alxad.api.AlxAdParam;
import com.alxad.api.AlxAdSDK;

import java.util.Collections;

public class AlxNativeAdLoader {
    private final String mAdId;

    private AlxNativeAdLoader(String adId) {
        mAdId = adId;
    }

    public void loadAd(AlxAdParam param, AlxNativeAdLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = AlxAdSDK.loadError(mAdId);
            if (error != null) {
                listener.onAdFailed(AlxAdSDK.LOAD_ERROR_CODE, error);
            } else {
                listener.onAdLoaded(Collections.singletonList(new AlxNativeAd(mAdId)));
            }
        });
    }

    public static class Builder {
        private final String mAdId;

        public Builder(Context context, String adId) {
            mAdId = adId;
        }

        public AlxNativeAdLoader build() {
            return new AlxNativeAdLoader(mAdId);
        }
    }
}
