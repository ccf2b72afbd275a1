package org.tellevo.ads.core.manager.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the app's native ad layout (a ready view, or a layout to inflate) and the ids of the views
 * that show each asset. Every asset view found is clickable.
 */
public class BeesNativeViewBinder {
    /**
     * Exactly one of these is set: adView is null for a layout, and layoutId is 0 for a ready
     * view.
     */
    final View adView;
    final int layoutId;
    private final int titleId;
    private final int bodyId;
    private final int iconId;
    private final int advertiserId;
    private final int mediaLayoutId;
    private final int starRatingId;
    private final int callToActionId;
    private View titleView;
    private View bodyView;
    private View iconView;
    private View advertiserView;
    private View mediaLayoutView;
    private View starRatingView;
    private View callToActionView;

    private BeesNativeViewBinder(Builder builder) {
        this.adView = builder.adView;
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.bodyId = builder.bodyId;
        this.iconId = builder.iconId;
        this.advertiserId = builder.advertiserId;
        this.mediaLayoutId = builder.mediaLayoutId;
        this.starRatingId = builder.starRatingId;
        this.callToActionId = builder.callToActionId;
    }

    /**
     * Finds the asset views in the rendered root view.
     */
    public void renderAdView(ViewGroup rootView) {
        // An id left at View.NO_ID, or not found under rootView, gives a null view. Each call
        // replaces the views found by the previous one.
        titleView = rootView.findViewById(titleId);
        bodyView = rootView.findViewById(bodyId);
        iconView = rootView.findViewById(iconId);
        advertiserView = rootView.findViewById(advertiserId);
        mediaLayoutView = rootView.findViewById(mediaLayoutId);
        starRatingView = rootView.findViewById(starRatingId);
        callToActionView = rootView.findViewById(callToActionId);
    }

    /**
     * Getters return null until renderAdView has run, and for assets with no view.
     */
    public View getTitleView() {
        return titleView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getIconView() {
        return iconView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public View getMediaLayoutView() {
        return mediaLayoutView;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * The list holds the asset views found, in a fixed order, with the missing ones left out. It
     * is empty before renderAdView, and a new list is built on each call.
     */
    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        for (View view : new View[]{titleView, bodyView, iconView, advertiserView, mediaLayoutView, starRatingView, callToActionView}) {
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public static class Builder {
        private final View adView;
        private final int layoutId;
        private int titleId = View.NO_ID;
        private int bodyId = View.NO_ID;
        private int iconId = View.NO_ID;
        private int advertiserId = View.NO_ID;
        private int mediaLayoutId = View.NO_ID;
        private int starRatingId = View.NO_ID;
        private int callToActionId = View.NO_ID;

        /** The layout to inflate for each render. */
        public Builder(int layoutId) {
            // No ready view: each render inflates layoutId.
            this.adView = null;
            this.layoutId = layoutId;
        }

        /** A ready view to render into. */
        public Builder(View adView) {
            this.adView = adView;
            // 0 marks that no layout is to be inflated.
            this.layoutId = 0;
        }

        public Builder setTitleId(int id) {
            this.titleId = id;
            return this;
        }

        public Builder setBodyId(int id) {
            this.bodyId = id;
            return this;
        }

        public Builder setIconId(int id) {
            this.iconId = id;
            return this;
        }

        public Builder setAdvertiserId(int id) {
            this.advertiserId = id;
            return this;
        }

        public Builder setMediaLayoutId(int id) {
            this.mediaLayoutId = id;
            return this;
        }

        public Builder setStarRatingId(int id) {
            this.starRatingId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            this.callToActionId = id;
            return this;
        }

        public BeesNativeViewBinder build() {
            return new BeesNativeViewBinder(this);
        }
    }
}
