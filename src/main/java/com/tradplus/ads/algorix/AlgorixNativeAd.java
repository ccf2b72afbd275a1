package com.tradplus.ads.algorix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alxad.api.AlxImage;
import com.alxad.api.nativead.AlxMediaContent;
import com.alxad.api.nativead.AlxMediaView;
import com.alxad.api.nativead.AlxNativeAd;
import com.alxad.api.nativead.AlxNativeAdView;
import com.alxad.api.nativead.AlxNativeEventListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one AlxNativeAd for the host. It copies the assets into a TPNativeAdView and forwards SDK
 * events to the show listener. The bidding flag controls the win and charging reports.
 */
public class AlgorixNativeAd extends TPBaseAd {
    private static final String TAG = "AlgorixNative";
    private AlxNativeAd nativeAd;
    private TPNativeAdView mTPNativeAdView;
    private AlxNativeAdView alxNativeAdContainer;

    private boolean isBiddingLoaded = false;

    public AlgorixNativeAd(Context context, AlxNativeAd alxNativeAd) {
        this.nativeAd = alxNativeAd;
        initNativeAd(context,alxNativeAd);
    }

    private void initNativeAd(Context context,AlxNativeAd alxNativeAd) {
        mTPNativeAdView = new TPNativeAdView();
        // The container created here is the one returned by getCustomAdContainer and filled in
        // registerClickView.
        alxNativeAdContainer = new AlxNativeAdView(context);

        //call to action
        String cta = alxNativeAd.getCallToAction();
        if (!TextUtils.isEmpty(cta)){
            mTPNativeAdView.setCallToAction(cta);
        }
        Bitmap bitmap = alxNativeAd.getAdLogo();
        if (bitmap != null){
            // This constructor takes no Resources, so it does not scale by density.
            BitmapDrawable icon = new BitmapDrawable(bitmap);
            mTPNativeAdView.setAdChoiceImage(icon);
        }

        //desc
        String desc = alxNativeAd.getDescription();
        if (!TextUtils.isEmpty(desc)){
            mTPNativeAdView.setSubTitle(desc);
        }

        //title
        String title = alxNativeAd.getTitle();
        if (!TextUtils.isEmpty(title)){
            mTPNativeAdView.setTitle(title);
        }
        //AdSource
        String adSource = alxNativeAd.getAdSource();
        if (!TextUtils.isEmpty(adSource)){
            mTPNativeAdView.setAdSource(adSource);
        }

        // icon
        AlxImage alxImage = alxNativeAd.getIcon();
        if (alxImage != null) {
            String url = alxImage.getImageUrl();
            if (!TextUtils.isEmpty(url)){
                mTPNativeAdView.setIconImageUrl(url);
            }
        }

        // image
        List<AlxImage> images = alxNativeAd.getImages();
        // Picture URLs are set only when there are three or more images. A list with one or two
        // images fills none of them, and null URLs are kept in the list.
        if (images != null && images.size() > 2) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                AlxImage child = images.get(i);
                String url = child.getImageUrl();
                urls.add(url);
            }

            mTPNativeAdView.setPicUrls(urls);
        }

        AlxMediaContent mediaContent = alxNativeAd.getMediaContent();
        AlxMediaView alxMediaView = new AlxMediaView(context);
        // Video callbacks are wired only when there is media content. The main image URL is used
        // only when media content is absent.
        if (mediaContent != null) {
            Log.i(TAG, "AlxMediaContent hasVideo: "+mediaContent.hasVideo());
            mediaContent.setVideoLifecycleListener(new AlxMediaContent.VideoLifecycleListener() {
                @Override
                public void onVideoEnd() {
                    Log.i(TAG, "onVideoEnd: ");
                    if (mShowListener != null) {
                        mShowListener.onAdVideoEnd();
                    }
                }

                @Override
                public void onVideoPlayError(int code, String errMsg) {
                    Log.i(TAG, "onVideoPlayError: code :"+code+", error :"+errMsg);
                    if (mShowListener != null) {
                        TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                        tpError.setErrorCode(""+code);
                        tpError.setErrorMessage(errMsg);
                        mShowListener.onAdVideoError(tpError);
                    }
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart: ");
                    if (mShowListener != null) {
                        mShowListener.onAdVideoStart();
                    }
                }

                @Override
                public void onVideoMute(boolean isMute) {
                    super.onVideoMute(isMute);
                }
            });
        } else {
            if (images != null && images.size() > 0) {
                AlxImage mainImage = images.get(0);
                if (mainImage != null) {
                    String url = mainImage.getImageUrl();
                    if (!TextUtils.isEmpty(url)){
                        mTPNativeAdView.setMainImageUrl(url);
                    }
                }

            }
        }

        // Called even when mediaContent is null; the media view is always set on the
        // TPNativeAdView.
        alxMediaView.setMediaContent(mediaContent);
        alxNativeAd.setNativeEventListener(new AlxNativeEventListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed: ");
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                Log.i(TAG, "onAdImpression: ");
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                }


                // Charging is reported on every impression callback, but only for an ad won
                // through bidding.
                if (isBiddingLoaded && alxNativeAd != null) {
                    alxNativeAd.reportChargingUrl();
                }
            }
        });

        mTPNativeAdView.setMediaView(alxMediaView);
    }


    @Override
    public Object getNetworkObj() {
        return nativeAd;
    }

    @Override
    public void clean() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void registerClickView(ViewGroup viewGroup, ArrayList<View> clickViews) {
        // When a media view exists it takes priority, and the tp_image view is not registered.
        View imageIcon = viewGroup.findViewWithTag("tp_image");
        View mediaView = mTPNativeAdView.getMediaView();
        if (mediaView != null) {
            alxNativeAdContainer.setMediaView((AlxMediaView) mediaView);
        } else if (imageIcon != null) {
            alxNativeAdContainer.setImageView(imageIcon);
        }
        View logoView = viewGroup.findViewWithTag("tp_icon");
        if (logoView != null) {
            alxNativeAdContainer.setIconView(logoView);
        }
        View titleView = viewGroup.findViewWithTag("tp_title");
        if (titleView != null) {
            alxNativeAdContainer.setTitleView(titleView);
        }

        View subTitleView = viewGroup.findViewWithTag("tp_subtitle");
        if (subTitleView != null) {
            alxNativeAdContainer.setDescriptionView(subTitleView);
        }
        View ctaView = viewGroup.findViewWithTag("tp_action");
        if (ctaView!=null) {
            alxNativeAdContainer.setCallToActionView(ctaView);
        }

        if (null != clickViews && !clickViews.isEmpty()) {
            for (int i = 0; i < clickViews.size(); i++) {
                // Extra click views get keys "1000", "1001", and so on, from their list position,
                // so the list order must stay stable.
                String key = "" + (1000 + i);
                View value = clickViews.get(i);
                alxNativeAdContainer.addView(key, value);
            }
        }

        if (nativeAd != null) {

            //c2s下需要发送竞胜url
            if (isBiddingLoaded) {
                nativeAd.reportBiddingUrl();
            }

            alxNativeAdContainer.setNativeAd(nativeAd);
        }
    }

    @Override
    public View getRenderView() {
        return null;
    }

    @Override
    public List<View> getMediaViews() {
        return null;
    }

    @Override
    public int getNativeAdType() {
        // The same value is returned for every ad; rendering goes through getTPNativeView and
        // getCustomAdContainer.
        return 0;
    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return mTPNativeAdView;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return alxNativeAdContainer;
    }

    public void setBiddingLoaded(boolean biddingLoaded) {
        isBiddingLoaded = biddingLoaded;
    }
}
