// Stand-in for the TradPlus mediation host's TPNativeAdView: the assets of a native ad that the host renders.
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public class TPNativeAdView {
    private String mTitle, mSubTitle, mCallToAction, mAdSource, mIconImageUrl, mMainImageUrl;
    private List<String> mPicUrls;
    private Drawable mAdChoiceImage;
    private View mMediaView;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public void setAdSource(String adSource) {
        mAdSource = adSource;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        mIconImageUrl = iconImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }

    public List<String> getPicUrls() {
        return mPicUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        mPicUrls = picUrls;
    }

    public Drawable getAdChoiceImage() {
        return mAdChoiceImage;
    }

    public void setAdChoiceImage(Drawable adChoiceImage) {
        mAdChoiceImage = adChoiceImage;
    }

    public View getMediaView() {
        return mMediaView;
    }

    public void setMediaView(View mediaView) {
        mMediaView = mediaView;
    }
}
