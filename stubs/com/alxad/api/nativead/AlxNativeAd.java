// Stand-in for the Algorix ad SDK's native ad: texts, images and media content built from its ad id, and its events.
package com.alxad.api.nativead;

import android.graphics.Bitmap;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxImage;

import java.util.ArrayList;
import java.util.List;

public class AlxNativeAd {
    private final String mAdId;
    private final String mImageBase;
    private final AlxMediaContent mMediaContent;
    private AlxNativeEventListener mListener;

    AlxNativeAd(String adId) {
        mAdId = adId;
        mImageBase = "https://cdn.alxad.example/" + adId.replace(':', '_') + "/";
        mMediaContent = new AlxMediaContent(adId.contains("video"));
    }

    public double getPrice() {
        return AlxAdSDK.priceOf(mAdId);
    }

    public String getTitle() {
        return "Ad " + mAdId;
    }

    public String getDescription() {
        return "Sponsored by placement " + mAdId;
    }

    public String getCallToAction() {
        return "Learn more";
    }

    public String getAdSource() {
        return AlxAdSDK.getNetWorkName();
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    }

    public AlxImage getIcon() {
        return new AlxImage(mImageBase + "icon.png");
    }

    public List<AlxImage> getImages() {
        List<AlxImage> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(new AlxImage(mImageBase + "image" + i + ".jpg"));
        }
        return images;
    }

    public AlxMediaContent getMediaContent() {
        return mMediaContent;
    }

    public void setNativeEventListener(AlxNativeEventListener listener) {
        mListener = listener;
    }

    void clicked() {
        if (mListener != null) {
            mListener.onAdClicked();
        }
    }

    void shown() {
        if (mListener != null) {
            mListener.onAdImpression();
        }
        mMediaContent.play();
    }

    public void reportBiddingUrl() {
        AlxAdSDK.report("bidding url", mAdId);
    }

    public void reportChargingUrl() {
        AlxAdSDK.report("charging url", mAdId);
    }

    public void destroy() {
        mListener = null;
    }
}
