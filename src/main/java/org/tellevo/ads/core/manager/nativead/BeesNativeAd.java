package org.tellevo.ads.core.manager.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import org.tellevo.ads.common.log.AdsLog;

/**
 * A loaded native ad. Rendering hands it the views that NativeAdWrapper tagged with their asset
 * (wgt_native_*); it fills them and makes them report clicks and the impression.
 */
public abstract class BeesNativeAd {
    /**
     * Used only as the log tag.
     */
    protected final String tag;
    protected final String title;
    protected final String advertiser;
    protected final String body;
    protected final String callToAction;
    protected final NativeAdImage icon;
    protected final View mediaView;
    protected final Double starRating;

    protected BeesNativeAd(Builder builder) {
        this.tag = builder.tag;
        this.title = builder.title;
        this.advertiser = builder.advertiser;
        this.body = builder.body;
        this.callToAction = builder.callToAction;
        this.icon = builder.icon;
        this.mediaView = builder.mediaView;
        this.starRating = builder.starRating;
    }

    /**
     * Fills the views and registers them; false when the ad can no longer be shown.
     */
    public abstract boolean registerViewForInteraction(ViewGroup container, List<View> clickableViews);

    /**
     * The container the rendered views go into, or null when they go straight into the parent.
     */
    public abstract ViewGroup getAdContainer();

    public abstract void destroy();

    /**
     * Puts each asset into the view tagged with it; views without an asset tag are left as they are.
     */
    protected void bindAssets(List<View> views) {
        // A view gets nothing when its asset is null or of the wrong view type, and keeps what the
        // layout showed.
        for (View view : views) {
            Object asset = view.getTag();
            if ("wgt_native_title".equals(asset)) {
                setText(view, title);
            } else if ("wgt_native_body".equals(asset)) {
                setText(view, body);
            } else if ("wgt_native_advertiser".equals(asset)) {
                setText(view, advertiser);
            } else if ("wgt_native_call_to_action".equals(asset)) {
                setText(view, callToAction);
            } else if ("wgt_native_icon".equals(asset) && view instanceof ImageView && icon != null && icon.getDrawable() != null) {
                ((ImageView) view).setImageDrawable(icon.getDrawable());
            } else if ("wgt_native_star_rating".equals(asset) && starRating != null) {
                // A RatingBar takes the value as a float. Any other view gets it as text, so 4.5
                // becomes "4.5".
                if (view instanceof RatingBar) {
                    ((RatingBar) view).setRating(starRating.floatValue());
                } else {
                    setText(view, String.valueOf(starRating));
                }
            } else if ("wgt_native_media".equals(asset) && view instanceof ViewGroup && mediaView != null) {
                // A view can have only one parent, so the media view is taken out of its former
                // slot first; addView throws otherwise. The slot is emptied so the media view is
                // its only child.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        AdsLog.iTag(tag, "native assets bound to %d views.", views.size());
    }

    private static void setText(View view, String text) {
        // Non-text views and null text are left untouched.
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Setters left uncalled leave their asset null, and bindAssets then skips it.
     */
    public static class Builder {
        private final String tag;
        private String title;
        private String advertiser;
        private String body;
        private String callToAction;
        private NativeAdImage icon;
        private View mediaView;
        private float mediaAspectRatio;
        private Double starRating;
        private NativeAd nativeAd;

        public Builder(String tag) {
            this.tag = tag;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setIcon(NativeAdImage icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setMediaAspectRatio(float mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            this.starRating = starRating;
            return this;
        }

        public Builder setNativeAd(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
            return this;
        }
    }
}
