package org.tellevo.ads.core.manager.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.core.AdsUtils;
import org.tellevo.ads.core.internal.AdCallback;
import org.tellevo.ads.core.internal.AdEvent;
import org.tellevo.ads.core.internal.AdsEventListener;
import org.tellevo.ads.core.internal.NativeLoader;
import org.tellevo.ads.core.internal.NativeMediaView;
import org.tellevo.ads.core.internal.ServerNativeAd;

/**
 * Holds at most one loaded native ad per ad unit and reports load, impression, click and display
 * results to one AdsEventListener. The context is held weakly, so every use must handle it having
 * been cleared.
 */
public class NativeAdWrapper {
    private static final String TAG = "NativeWrapper";
    private final WeakReference<Context> contextRef;
    private final String adUnitId;
    private final AdsEventListener listener;
    private final NativeLoader loader;
    private BeesNativeAd ad;
    private long loadTime;
    private boolean loading;

    public NativeAdWrapper(Context context, String adUnitId, AdsEventListener listener) {
        this.loadTime = 0L;
        this.loader = new NativeLoader();
        this.loading = false;
        this.contextRef = new WeakReference<Context>(context);
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public BeesNativeAd getAd() {
        return this.ad;
    }

    /**
     * True when nothing is loaded or the ad has aged past the native expiry measured from
     * loadTime. A failed load resets loadTime to 0, and ad is then null as well.
     */
    public boolean needsReload() {
        if (this.ad == null) {
            return true;
        }
        return AdsUtils.isAdExpired(AdsFormat.NATIVE, this.loadTime);
    }

    public void load(boolean adServerEnabled, boolean adManagerEnabled) {
        // Only one request runs at a time. A second call while one is in flight is dropped without
        // any callback. The flag is cleared only by a loaded or failed callback, so a loader that
        // never answers blocks later loads.
        if (this.loading) {
            AdsLog.iTag(TAG, "ad is loading for '%s', skipping this load.", this.adUnitId);
            return;
        }
        Context context = this.contextRef.get();
        if (context == null) {
            AdsLog.eTag(TAG, "ad is load failed for '%s', context is not specified.", this.adUnitId);
            this.notifyLoadFailed(AdsError.createContextError());
            return;
        }
        // Set only after the context check, so a context failure does not leave the wrapper stuck
        // in loading.
        this.loading = true;
        this.loader.load(context, this.adUnitId, adServerEnabled, adManagerEnabled, new AdCallback() {
            // Per request: each load builds a new callback, so a newly loaded ad can report its
            // impression once again.
            private boolean impressionLogged = false;

            @Override
            public void onAdClicked() {
                AdsLog.iTag(TAG, "AdsEventListener.onEvent(adUnitId=%s, event=CLICK), listener=%s", NativeAdWrapper.this.adUnitId, NativeAdWrapper.this.listener);
                NativeAdWrapper.this.listener.onEvent(AdEvent.CLICK);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
                // Only the first impression is reported.
                if (this.impressionLogged) {
                    return;
                }
                this.impressionLogged = true;
                AdsLog.iTag(TAG, "AdsEventListener.onEvent(adUnitId=%s, event=DISPLAYED), listener=%s", NativeAdWrapper.this.adUnitId, NativeAdWrapper.this.listener);
                NativeAdWrapper.this.listener.onEvent(AdEvent.IMPRESSION);
            }

            @Override
            public void onAdLoaded(final Object ad) {
                this.onAdManagerLoaded((NativeAd) ad);
            }

            public void onAdManagerLoaded(final NativeAd ad) {
                // Building the ad and updating state happen on the request thread. Listener events
                // are handed back to the main thread by NativeEventHandler.onEvent.
                TaskManager.getInstance().runRequestThread(() -> this.handleAdManagerLoaded(ad));
            }

            private void handleAdManagerLoaded(final NativeAd ad) {
                // loadTime and loading are updated before the ad is built. Even if building fails
                // for lack of context, the wrapper can load again.
                NativeAdWrapper.this.loadTime = SystemClock.elapsedRealtime();
                NativeAdWrapper.this.loading = false;
                NativeAdWrapper.this.ad = NativeAdWrapper.this.buildAdManagerAd(ad);
                if (NativeAdWrapper.this.ad != null) {
                    AdsLog.iTag(TAG, "AdsEventListener.onEvent(adUnitId=%s, event=GAM_LOADED), listener=%s", NativeAdWrapper.this.adUnitId, NativeAdWrapper.this.listener);
                    NativeAdWrapper.this.listener.onEvent(AdEvent.GAM_LOADED);
                }
                else {
                    // A null result here only means the context was collected. It is reported as
                    // no-fill rather than as a context error.
                    NativeAdWrapper.this.notifyLoadFailed(AdsError.createAdNotFillError());
                }
            }

            private void handleAdServerLoaded(final ServerNativeAd ad) {
                NativeAdWrapper.this.loadTime = SystemClock.elapsedRealtime();
                NativeAdWrapper.this.loading = false;
                // A null build result still fires GAM_LOADED below. NativeEventHandler then sees
                // hasAd() false and reports no-fill to the app.
                NativeAdWrapper.this.ad = NativeAdWrapper.this.buildAdServerAd(ad);
                AdsLog.iTag(TAG, "AdsEventListener.onEvent(adUnitId=%s, event=GAM_CUSTOM_LOADED), listener=%s", NativeAdWrapper.this.adUnitId, NativeAdWrapper.this.listener);
                // The ad-server path reuses the GAM_LOADED event, so the listener cannot tell the
                // two sources apart.
                NativeAdWrapper.this.listener.onEvent(AdEvent.GAM_LOADED);
            }

            @Override
            public void onAdServerLoaded(final ServerNativeAd ad) {
                TaskManager.getInstance().runRequestThread(() -> this.handleAdServerLoaded(ad));
            }

            @Override
            public void onAdFailed(final AdsError adsError) {
                // Clears any earlier ad as well. A failed reload leaves nothing to render.
                NativeAdWrapper.this.loading = false;
                NativeAdWrapper.this.loadTime = 0L;
                NativeAdWrapper.this.ad = null;
                NativeAdWrapper.this.notifyLoadFailed(adsError);
            }
        });
    }

    /**
     * Returns null only when the context is gone; the ad is then destroyed, since nothing shows it.
     * A missing icon or missing media only leaves those fields empty.
     */
    private BeesNativeAd buildAdManagerAd(final NativeAd ad) {
        final Context context = this.contextRef.get();
        if (context == null) {
            ad.destroy();
            return null;
        }
        AdsLog.iTag("NativeWrapper", "Processed ad manager native ad. %s", context);
        final NativeAd.Image icon = ad.getIcon();
        NativeAdImage adImage = null;
        if (icon != null) {
            final Drawable drawableIcon = icon.getDrawable();
            if (drawableIcon != null) {
                AdsLog.iTag("NativeWrapper", "Processed native icon image(width=%d, height=%d, uri=%s)", drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight(), icon.getUri());
                // A drawable is preferred over a URI. The icon is left null when it has neither.
                adImage = new NativeAdImage(icon.getDrawable(), icon.getUri());
            }
            else if (icon.getUri() != null) {
                AdsLog.iTag("NativeWrapper", "Processed native icon image(uri=%s)", icon.getUri());
                adImage = new NativeAdImage(icon.getUri());
            }
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native icon, because icon is null.");
        }
        final List<NativeAd.Image> images = ad.getImages();
        final MediaContent mediaContent = ad.getMediaContent();
        // Stays 0 when neither media content nor a usable first image exists. The ratio is width
        // over height, so a 1200x628 image gives about 1.91.
        float mediaAspectRatio = 0.0f;
        View mediaView = null;
        if (mediaContent != null) {
            if (mediaContent.hasVideoContent()) {
                AdsLog.iTag("NativeWrapper", "Processed native media video content.");
            }
            else {
                final Drawable mainImage = mediaContent.getMainImage();
                if (mainImage != null) {
                    AdsLog.iTag("NativeWrapper", "Processed native main image(width=%d, height=%d, ratio=%f) from media.", mainImage.getIntrinsicWidth(), mainImage.getIntrinsicHeight(), mainImage.getIntrinsicWidth() / (float)mainImage.getIntrinsicHeight());
                }
                else {
                    AdsLog.wTag("NativeWrapper", "Skipping native media image, because media image is null.");
                }
            }
            // Video content still gets a media view. The view is built from the MediaContent, not
            // from the main image.
            mediaAspectRatio = mediaContent.getAspectRatio();
            AdsLog.iTag("NativeWrapper", "Processed native media aspect ratio: %f", mediaAspectRatio);
            final NativeMediaView mediaContainer = new NativeMediaView(context);
            mediaContainer.setMediaContent(mediaContent);
            mediaView = mediaContainer;
        }
        else if (!images.isEmpty()) {
            final Drawable mainImage = images.get(0).getDrawable();
            if (mainImage != null) {
                final ImageView imageView = new ImageView(context);
                mediaView = imageView;
                imageView.setImageDrawable(mainImage);
                // A drawable with intrinsic height 0 or -1 gives an infinite or negative ratio
                // here.
                mediaAspectRatio = mainImage.getIntrinsicWidth() / (float)mainImage.getIntrinsicHeight();
                AdsLog.iTag("NativeWrapper", "Processed native main image(width=%d, height=%d, ratio=%f) from images.", mainImage.getIntrinsicWidth(), mainImage.getIntrinsicHeight(), mediaAspectRatio);
            }
            else {
                AdsLog.wTag("NativeWrapper", "Skipping native main, because images main is null.");
            }
        }
        final BeesNativeAd.Builder beesBuilder = new BeesNativeAd.Builder("NativeWrapper").setTitle(ad.getHeadline()).setAdvertiser(ad.getAdvertiser()).setBody(ad.getBody()).setCallToAction(ad.getCallToAction()).setIcon(adImage).setMediaView(mediaView).setMediaAspectRatio(mediaAspectRatio).setStarRating(ad.getStarRating()).setNativeAd(ad);
        return new BeesAdManagerNativeAd(context, ad, beesBuilder);
    }

    /**
     * Same shape as the ad manager build, but it has no native SDK object, and an absent main
     * drawable leaves both the media view and the ratio unset.
     */
    private BeesNativeAd buildAdServerAd(final ServerNativeAd ad) {
        final Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        AdsLog.iTag("NativeWrapper", "Processed ad server native ad.");
        final ServerNativeAd.ServerNativeImage icon = ad.getIcon();
        NativeAdImage adImage = null;
        if (icon != null) {
            final Drawable drawableIcon = icon.getDrawable();
            if (drawableIcon != null) {
                AdsLog.iTag("NativeWrapper", "Processed native icon image(width=%d, height=%d, uri=%s)", drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight(), icon.getUri());
                adImage = new NativeAdImage(icon.getDrawable(), icon.getUri());
            }
            else {
                AdsLog.iTag("NativeWrapper", "Processed native icon image(uri=%s)", icon.getUri());
                adImage = new NativeAdImage(icon.getUri());
            }
        }
        View mainView = null;
        float mainRatio = 0.0f;
        final ServerNativeAd.ServerNativeImage mainImage = ad.getMainImage();
        if (mainImage != null) {
            final Drawable mainDrawable = mainImage.getDrawable();
            if (mainDrawable != null) {
                mainRatio = mainDrawable.getIntrinsicWidth() / (float)mainDrawable.getIntrinsicHeight();
                final ImageView mainImageView = new ImageView(context);
                mainView = mainImageView;
                mainImageView.setImageDrawable(mainDrawable);
                AdsLog.iTag("NativeWrapper", "Processed native main image(width=%d, height=%d, ratio=%f)", mainDrawable.getIntrinsicWidth(), mainDrawable.getIntrinsicHeight(), mainRatio);
            }
        }
        final BeesNativeAd.Builder beesBuilder = new BeesNativeAd.Builder("NativeWrapper").setTitle(ad.getHeadline()).setAdvertiser(ad.getAdvertiser()).setBody(ad.getBody()).setCallToAction(ad.getCallToAction()).setIcon(adImage).setMediaAspectRatio(mainRatio).setStarRating(ad.getStarRating());
        if (mainView != null) {
            beesBuilder.setMediaView(mainView);
        }
        return new BeesAdServerNativeAd(ad, beesBuilder);
    }

    /**
     * The checks run in this order: null ad, not ready, expired. Each one sends DISPLAY_FAILED and
     * returns before the parent is touched.
     */
    public void render(final ViewGroup parent, final ViewGroup rootView, final BeesNativeViewBinder viewBinder) {
        if (this.ad == null) {
            AdsLog.eTag("NativeWrapper", "native ad is null.");
            AdEvent.DISPLAY_FAILED.setError(AdsError.createAdNotReadyError());
            this.listener.onEvent(AdEvent.DISPLAY_FAILED);
            return;
        }
        if (!this.hasAd()) {
            // The error set on an AdEvent constant is read by the next onEvent of this thread, so
            // it must be set immediately before dispatch.
            AdEvent.DISPLAY_FAILED.setError(AdsError.createAdNotReadyError());
            this.listener.onEvent(AdEvent.DISPLAY_FAILED);
            return;
        }
        if (this.needsReload()) {
            AdEvent.DISPLAY_FAILED.setError(AdsError.createAdExpiredError());
            this.listener.onEvent(AdEvent.DISPLAY_FAILED);
            return;
        }
        // The parent is cleared before binding. From here on, a failed registration leaves the
        // parent empty.
        parent.removeAllViews();
        viewBinder.renderAdView(rootView);
        final View titleView = viewBinder.getTitleView();
        if (titleView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native title view add to clickableViews.");
            // These tags mark which asset each view shows. The ad's registerViewForInteraction can
            // then map views to assets.
            titleView.setTag("wgt_native_title");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native title view.");
        }
        final View bodyView = viewBinder.getBodyView();
        if (bodyView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native body view add to clickableViews.");
            bodyView.setTag("wgt_native_body");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native body view.");
        }
        final View iconView = viewBinder.getIconView();
        if (iconView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native icon view add to clickableViews.");
            iconView.setTag("wgt_native_icon");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native icon view.");
        }
        final View advertiserView = viewBinder.getAdvertiserView();
        if (advertiserView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native advertiser view add to clickableViews.");
            advertiserView.setTag("wgt_native_advertiser");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native advertiser view.");
        }
        final View mediaView = viewBinder.getMediaLayoutView();
        if (mediaView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native media view group add to clickableViews.");
            mediaView.setTag("wgt_native_media");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native media view.");
        }
        final View starRatingView = viewBinder.getStarRatingView();
        if (starRatingView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native star rating view add to clickableViews.");
            starRatingView.setTag("wgt_native_star_rating");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native star rating view.");
        }
        final View callToActionView = viewBinder.getCallToActionView();
        if (callToActionView != null) {
            AdsLog.iTag("NativeWrapper", "Processed native call to action view add to clickableViews.");
            callToActionView.setTag("wgt_native_call_to_action");
        }
        else {
            AdsLog.wTag("NativeWrapper", "Skipping native call to action view.");
        }
        // If registration fails, DISPLAY_FAILED carries a render error.
        final boolean registered = this.ad.registerViewForInteraction(parent, viewBinder.getClickableViews());
        if (!registered) {
            AdEvent.DISPLAY_FAILED.setError(AdsError.createAdRenderError());
            this.listener.onEvent(AdEvent.DISPLAY_FAILED);
            return;
        }
        final ViewGroup adContainer = this.ad.getAdContainer();
        // The root view is detached from any earlier parent before being re-added. Otherwise
        // addView throws because the view already has a parent.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        // Ad manager ads wrap the root view in their own container. Ad-server ads return no
        // container and are added directly, filling the parent.
        if (adContainer != null) {
            if (adContainer.getParent() != null) {
                ((ViewGroup)adContainer.getParent()).removeView(adContainer);
            }
            adContainer.addView(rootView);
            AdsLog.iTag("NativeWrapper", "Processed native ad manager native ad view to adContainer.");
            parent.addView(adContainer);
        }
        else {
            AdsLog.iTag("NativeWrapper", "Processed native ad server to adContainer.");
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The loader is destroyed first, so a request still pending cannot deliver an ad after the
     * current one has been released.
     */
    public void destroy() {
        AdsLog.iTag("NativeWrapper", "Ad(adUnitId=%s) start destroy...", this.adUnitId);
        this.loader.destroy();
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
        this.contextRef.clear();
    }

    private void notifyLoadFailed(final AdsError error) {
        // Sets the error on LOAD_FAILED before dispatch. See the note on DISPLAY_FAILED.
        AdEvent.LOAD_FAILED.setError(error);
        AdsLog.iTag("NativeWrapper", "AdsEventListener.onEvent(adUnitId=%s, event=LOAD_FAILED), listener=%s", this.adUnitId, this.listener);
        this.listener.onEvent(AdEvent.LOAD_FAILED);
    }

    public boolean hasAd() {
        return this.ad != null;
    }
}
