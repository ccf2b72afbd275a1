package org.tellevo.ads.core.internal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * The site leg of AdsEventHandler: loads the unit's site page (the domain of SiteConfig, the unit
 * of AdConfig) in a WebView, and shows it over an activity. The close button appears after the
 * format's countdown, which also earns the reward of the rewarded formats.
 */
public class AdsRequester {
    private static final String TAG = "AdsRequester";
    private final AdsFormat format;
    private final String adUnitId;
    private final AdsEventListener listener;
    WebView webView;
    private FrameLayout screen;

    /**
     * The WebView is built with the runtime's application context (AdsSdkHolder), not this one.
     */
    public AdsRequester(Context context, AdsFormat format, String adUnitId, AdsEventListener listener) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Answers the callback once: loaded when the page finishes, failed when it or the config fails.
     */
    public void request(LoadCallback callback) {
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        SiteConfig siteConfig = configService != null ? configService.getSiteConfig() : null;
        // getSiteAds is keyed by ad unit id; before the config arrives it is empty, so the lookup
        // gives null and the request ends in no-fill.
        AdUnitInfo unit = configService != null ? (AdUnitInfo) configService.getAdConfig().getSiteAds().get(adUnitId) : null;
        // Any of the three missing answers no-fill at once, before a WebView is built.
        if (siteConfig == null || StringUtils.isBlank(siteConfig.getSiteDomain()) || unit == null) {
            AdsLog.iTag(TAG, "Ad(adUnitId=%s) has no site page.", adUnitId);
            callback.onLoadFailed(AdsError.createAdNotFillError());
            return;
        }
        // A sub-domain S and a domain D give the host "S.D"; a blank sub-domain uses D alone.
        String host = StringUtils.isBlank(siteConfig.getSiteSubDomain()) ? siteConfig.getSiteDomain() : siteConfig.getSiteSubDomain() + "." + siteConfig.getSiteDomain();
        String url = new Uri.Builder().scheme("https").authority(host).path("/")
            .appendQueryParameter("adunit_id", unit.getAdUnitId())
            .appendQueryParameter("order_id", siteConfig.getOrderId())
            .build().toString();
        // A WebView must be built and used on the main thread, so the load is posted there.
        TaskManager.getInstance().runMainThread(() -> load(url, callback));
    }

    private void load(String url, LoadCallback callback) {
        // A one-element array serves as a flag the anonymous classes can set; whichever of page
        // finish or error comes first answers, and later ones are dropped.
        boolean[] answered = new boolean[1];
        AdWebViewClient client = new AdWebViewClient(TAG) {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // onPageFinished can fire more than once, for example after redirects; the flag
                // keeps onLoaded to one call.
                super.onPageFinished(view, pageUrl);
                if (!answered[0]) {
                    answered[0] = true;
                    callback.onLoaded();
                }
            }
        };
        client.setListener(new AdsSdkHolder.AdEventListener() {
            @Override
            public void onAdError() {
                if (!answered[0]) {
                    answered[0] = true;
                    callback.onLoadFailed(AdsError.createAdRenderError());
                }
            }

            @Override
            public void onAdClick() {
                // Clicks are reported whether or not the load was already answered.
                listener.onEvent(AdEvent.CLICK);
            }
        });
        // Drops any earlier page and its screen first, so a second request leaves no WebView
        // behind.
        destroy();
        // The application context keeps the WebView from holding an activity.
        webView = new WebView(AdsSdkHolder.getInstance().getAppContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        AdsLog.iTag(TAG, "Ad(adUnitId=%s) load site page: %s", adUnitId, url);
        webView.loadUrl(url);
    }

    public void show(Activity activity) {
        if (webView == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Set on this thread just before onEvent, which reads it from the thread-local. An
            // unloaded ad reports not-ready; a finishing or destroyed activity reports an activity
            // error.
            AdEvent.DISPLAY_FAILED.setError(webView == null ? AdsError.createAdNotReadyDisplayError() : AdsError.createActivityError());
            listener.onEvent(AdEvent.DISPLAY_FAILED);
            return;
        }
        screen = new FrameLayout(activity);
        Button close = new Button(activity);
        close.setText("Close");
        close.setVisibility(View.GONE);
        // Close tears the ad down before HIDDEN is reported.
        close.setOnClickListener(view -> {
            destroy();
            listener.onEvent(AdEvent.HIDDEN);
        });
        screen.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        screen.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Laid over the activity's own content, filling it.
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // DISPLAYED and IMPRESSION are both sent as the ad attaches.
        listener.onEvent(AdEvent.DISPLAYED);
        listener.onEvent(AdEvent.IMPRESSION);
        // A countdown of 15 s posts after 15,000 ms; with no site config it is 0, so the button
        // and the reward come at once. Every format but INTERSTITIAL earns the reward.
        TaskManager.getInstance().runMainThreadDelayed(() -> {
            close.setVisibility(View.VISIBLE);
            if (format != AdsFormat.INTERSTITIAL) {
                listener.onEvent(AdEvent.REWARD_EARNED);
            }
        }, countdownSeconds() * 1000L);
    }

    private int countdownSeconds() {
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        SiteConfig siteConfig = configService != null ? configService.getSiteConfig() : null;
        if (siteConfig == null) {
            return 0;
        }
        if (format == AdsFormat.REWARDED) {
            return siteConfig.getRewardedCountdown();
        }
        // Any format other than the two rewarded ones uses the interstitial countdown.
        return format == AdsFormat.REWARDED_INTERSTITIAL ? siteConfig.getRewardedInterstitialCountdown() : siteConfig.getInterstitialCountdown();
    }

    public void destroy() {
        // The screen is removed from its parent before the WebView is destroyed; a second call
        // finds both null and does nothing.
        if (screen != null && screen.getParent() != null) {
            ((ViewGroup) screen.getParent()).removeView(screen);
        }
        screen = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
